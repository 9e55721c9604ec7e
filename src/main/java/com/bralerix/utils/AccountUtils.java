/*
 * Thin static wrapper over AccountManager's account chooser intent.
 */
package com.bralerix.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * The system's account chooser.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    public static Intent newChooseAccountIntent(Account selectedAccount, List<Account> allowableAccounts,
            String[] allowableAccountTypes, String descriptionOverrideText, String addAccountAuthTokenType,
            String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
        // Arguments pass through unchanged. Start the intent for a result; the chosen account's
        // name and type come back as extras of the result intent.
        return AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts, allowableAccountTypes,
                descriptionOverrideText, addAccountAuthTokenType, addAccountRequiredFeatures, addAccountOptions);
    }
}

// Stand-in for the ad mediation library (not served): base type of its ad controllers.
package com.mediation.common;

public abstract class BaseAdController {
}

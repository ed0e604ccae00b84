/*
 * Lists the ad SDKs that SwitchModel.getSplashAds returns and that SplashController.ads tries in
 * order.
 */
package com.zenvivel.switchmodel

/**
 * The ad SDKs a splash can be served by, in the order the switch configuration lists them.
 */
enum class SdkType {
    CSJMORE, CSJ, GDT, KS, HW
}

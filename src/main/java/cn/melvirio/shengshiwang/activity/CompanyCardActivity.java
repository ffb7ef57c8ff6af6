/*
 * Reuses VrShopDetailsActivity unchanged under its own activity name, adding no members.
 */
package cn.melvirio.shengshiwang.activity;

public class CompanyCardActivity extends VrShopDetailsActivity {
}

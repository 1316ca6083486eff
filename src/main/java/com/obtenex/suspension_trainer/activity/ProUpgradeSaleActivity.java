package com.obtenex.suspension_trainer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.PurchaseHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;

/**
 * Upgrade screen for the sale subscription, opened from the sale reminder. It works like
 * ProUpgradeActivity but offers only the sale SKU, at the price the billing service reports.
 */
public class ProUpgradeSaleActivity extends FragmentActivity implements DialogInterface.OnDismissListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_upgrade_sale_screen);

        initializeUi();
    }

    private void initializeUi() {
        TextView toolbarTitle = (TextView) this.findViewById(R.id.txt_toolbar_simple);
        toolbarTitle.setText(R.string.benefits);
        this.findViewById(R.id.img_simple_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The price is known once the billing inventory has been queried; until then the line
        // stays empty.
        ((TextView) this.findViewById(R.id.subscription_price_sale)).setText(
                F7Manager.PurchaseHelper.getSubscriptionPrice(PurchaseHelper.Subscription.PRO_SALE));
        this.findViewById(R.id.subscription_button_sale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                F7Manager.PurchaseHelper.launchSubscriptionPurchaseFlow(ProUpgradeSaleActivity.this, PurchaseHelper.Subscription.PRO_SALE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding every result is what lets the purchase flow started above complete.
        F7Manager.PurchaseHelper.handlePurchaseResult(requestCode, resultCode, data);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}

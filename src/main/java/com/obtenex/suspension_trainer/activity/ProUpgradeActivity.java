/*
 * Offers the pro subscriptions: one for the current training program's activity type and one
 * covering everything. Labels and prices are filled in once during onCreate. Each button starts
 * the billing purchase flow through F7Manager's purchase helper, and the result that comes back in
 * onActivityResult goes to that same helper.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.PurchaseHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;

public class ProUpgradeActivity extends FragmentActivity implements DialogInterface.OnDismissListener{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_upgrade_screen);

        initializeUi();
    }

    private void initializeUi(){
        // The program's activity type name is put into the subscription label below.
        String activityType = F7Manager.TrainingProgramHelper.getTrainingProgram().getActivityType().getName();

        ImageView closeIcon = (ImageView)this.findViewById(R.id.img_simple_toolbar);
        TextView toolbarTitle = (TextView)this.findViewById(R.id.txt_toolbar_simple);
        closeIcon.setImageResource(R.drawable.small_x);
        toolbarTitle.setText(R.string.benefits);
        this.findViewById(R.id.img_simple_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String subButtonText = this.getResources().getString(R.string.sub_type_text);
        // Replaces every occurrence of the literal word Basketball in the resource text; for a
        // program named Tennis, Pro Basketball becomes Pro Tennis.
        subButtonText = subButtonText.replace("Basketball", activityType);
        ((TextView)this.findViewById(R.id.subscription_text_activity_type)).setText(subButtonText);
        // The prices the billing service reported, once its inventory has been read.
        showPrice(R.id.subscription_price_activity_type, PurchaseHelper.Subscription.PRO_PACKAGE);
        showPrice(R.id.subscription_price_all, PurchaseHelper.Subscription.PRO_ALL);
        this.findViewById(R.id.subscription_button_activity_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the purchase flow for the package tied to the program's activity type,
                // with this activity as host.
                F7Manager.PurchaseHelper.launchSubscriptionPurchaseFlow(ProUpgradeActivity.this, PurchaseHelper.Subscription.PRO_PACKAGE);
            }
        });

        this.findViewById(R.id.subscription_button_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                F7Manager.PurchaseHelper.launchSubscriptionPurchaseFlow(ProUpgradeActivity.this, PurchaseHelper.Subscription.PRO_ALL);
            }
        });
    }

    private void showPrice(int viewId, PurchaseHelper.Subscription subscription) {
        // A null price leaves the layout's default text in place.
        String price = F7Manager.PurchaseHelper.getSubscriptionPrice(subscription);
        if (price != null) {
            ((TextView) findViewById(viewId)).setText(price);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, is passed on to the purchase helper.
        F7Manager.PurchaseHelper.handlePurchaseResult(requestCode, resultCode,data);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}

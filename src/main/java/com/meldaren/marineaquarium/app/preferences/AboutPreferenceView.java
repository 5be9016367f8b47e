/*
 * Sets up the About preference panel once its layout is inflated. A text link becomes clickable
 * only when some activity can open a web URL. In the lite package, a buy button is shown and wired
 * to BuyClickListener. Its label is the layout's text plus PurchaseManager2.storeName when that is
 * set, and otherwise the buy_pro_now string.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.acrodea.fisi.R;
import com.meldaren.marineaquarium.purchase.PurchaseManager2;

public class AboutPreferenceView extends DisposableLinearLayout {
    Context context;

    public AboutPreferenceView(Context context, AttributeSet attribs) {
        super(context, attribs);
        this.context = context;
    }
    
    @Override
    protected void onFinishInflate() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example") );
        // resolveActivity returns null when no installed activity handles ACTION_VIEW for this
        // URL, so the link stays inert then.
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            final TextView prolificLink = (TextView) findViewById(R.id.prolificLink);
            prolificLink.setMovementMethod(LinkMovementMethod.getInstance());
        }

        Button btnBuy = (Button) findViewById(R.id.buy_btn);

        // The null test and the package test are joined with a non-short-circuit &, but a null
        // button still makes the whole condition false, so the body never runs with a null button.
        if ((btnBuy != null) & getContext().getApplicationInfo().packageName.equals("com.acrodea.fisi.lite")) {
            btnBuy.setVisibility(VISIBLE);
            btnBuy.setOnClickListener(new BuyClickListener(this) );
            
            String storeName = "";
			if (PurchaseManager2.storeName != null) {
				// The label is appended to the button's own layout text, e.g. "Buy" + " " + store
				// name.
				storeName = btnBuy.getText() + " " + PurchaseManager2.storeName;
			} else {
				storeName = this.getResources().getString(R.string.buy_pro_now);
			}
            
			btnBuy.setText("" + storeName);
        }            
    }

}

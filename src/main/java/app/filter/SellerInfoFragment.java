/*
 * Screen that shows one kind of seller policy text. newInstance stores the info type and seller id
 * as arguments, onCreate reads them back, onCreateView binds infoTextView, and onResume requests
 * the seller so SellerDetailCallback can fill the view; the request repeats on every resume.
 */
package app.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.base.BaseFragment2;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.Seller;

public class SellerInfoFragment extends BaseFragment2 {

    public String infoType;
    public Long sellerId;
    public Seller seller;
    public TextView infoTextView;

    /**
     * Static accessor SellerDetailCallback uses to read the type.
     */
    public static String getInfoType(SellerInfoFragment fragment) {
        return fragment.infoType;
    }

    public static SellerInfoFragment newInstance(String type, Long sellerId) {
        SellerInfoFragment fragment = new SellerInfoFragment();
        Bundle args = new Bundle();
        args.putString("infoType", type);
        // putLong takes a primitive, so a null sellerId throws here when it is unboxed.
        args.putLong("garvetro.sellerID", sellerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            infoType = getArguments().getString("infoType");
            // With no arguments both fields stay null, and the later request carries a null seller
            // id.
            sellerId = getArguments().getLong("garvetro.sellerID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_details_info, container, false);

        infoTextView = view.findViewById(R.id.infoText);
        ((AppCompatActivity) getActivity()).getSupportActionBar().d(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().c(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so infoTextView is already bound when the callback writes to
        // it.
        getIonHelper().get(getIonBuilder(), new RequestDtos.SellerRequest().setSellerId(sellerId)).execute()
                .a(new SellerDetailCallback(this));
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean isNavigationEnabled() {
        return false;
    }

}

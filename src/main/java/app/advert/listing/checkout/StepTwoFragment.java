/*
 * Second step of creating an advert: one spinner per variant option type, and a submit that
 * creates a variant for the advert. VariantOptionsCallback and VariantListCallback call
 * populateOptions, which fills optionsContainer and preselects option values already held by the
 * advert's variants. createVariant reads the spinners back in order and stops at the first one
 * with nothing picked. Otherwise it posts a JSON:API variant, and VariantCreatedCallback handles
 * the result. advertId, advert and imageUris have to be set before submit, because createVariant
 * and VariantCreatedCallback read them.
 */
package app.advert.listing.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseFragment2;
import app.util.AdvertViews;
import app.util.FieldBinder;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.appsapi.createlisting.attributeclasses.OptionValue;
import com.garvetro.appsapi.createlisting.outofspec.AddVariantForAdvertRequest;
import com.garvetro.appsapi.createlisting.outofspec.Attributes;
import com.garvetro.appsapi.createlisting.outofspec.Data;
import com.garvetro.appsapi.createlisting.outofspec.NewVariantData;
import com.garvetro.appsapi.createlisting.outofspec.NewVariantRelationship;
import com.garvetro.appsapi.createlisting.outofspec.OptionValuesData;
import com.garvetro.appsapi.createlisting.outofspec.VariantOptionsResponse;
import com.garvetro.appsapi.createlisting.requestresponse.AdvertSingleDocument;
import com.garvetro.appsapi.createlisting.requestresponse.VariantSingleDocument;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.views.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsonapi.AttributeTypeMapping;
import org.jsonapi.models.ResourceIdentifier;

public class StepTwoFragment extends BaseFragment2 {
    /**
     * Holds the option spinners, or the single empty-state cell when there are no option types.
     */
    public LinearLayout optionsContainer;

    public Button submitButton;

    public View rootView;

    public Long advertId;

    public AdvertSingleDocument advert;
    public ArrayList<String> imageUris;
    /**
     * File paths already handed to ImagePostService. VariantCreatedCallback checks this list so
     * that a repeated success does not upload the same file twice.
     */
    public ArrayList<String> uploadedImages = new ArrayList<String>();

    /**
     * Static accessors let the callback classes reach this fragment's members.
     */
    public static void submitVariant(StepTwoFragment fragment) {
        fragment.createVariant();
    }

    public static Long getAdvertId(StepTwoFragment fragment) {
        return fragment.advertId;
    }

    public static AdvertSingleDocument getAdvert(StepTwoFragment fragment) {
        return fragment.advert;
    }

    @Override
    public IonHelper getIonHelper()
    {
        IonHelper h = super.getIonHelper();
        // The base path is set on whatever helper the superclass returns, each time it is fetched.
        // The callbacks that call fragment.getIonHelper() therefore also send requests under
        // /api/v2.
        h.basePath = "/api/v2";
        return h;
    }

    public final void createVariant() {
        final Attributes attributes = new Attributes();
        // Every new variant is sent with a count on hand of the string "1".
        attributes.setCount_on_hand("1");

        final NewVariantRelationship newVariantRelationship = new NewVariantRelationship();
        final ArrayList<ResourceIdentifier> optionValues = new ArrayList<ResourceIdentifier>();
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            // Children that are not spinners, such as the empty-state cell, are skipped. With no
            // option types, the request carries an empty option_values list.
            if (!(optionsContainer.getChildAt(i) instanceof MaterialSpinner)) {
                continue;
            }

            final MaterialSpinner spinnerLayout = (MaterialSpinner) optionsContainer.getChildAt(i);
            final OptionValuesData data = (OptionValuesData) spinnerLayout.getSelectedItem();

            // One spinner with nothing picked aborts the whole submit. Its error text uses the
            // spinner's hint, which is the option type's presentation, and focus moves to it.
            // Spinners after it are not checked.
            if ( data ==  null) {
                spinnerLayout.setError( "Please select " + spinnerLayout.getHint());
                spinnerLayout.setFocusable(true);
                spinnerLayout.setFocusableInTouchMode(true);
                spinnerLayout.requestFocus();
                return;
            }

            // Each chosen value becomes an identifier whose type is the JSON:API name mapped for
            // OptionValue and whose id is the value's id as a string.
            optionValues.add(new ResourceIdentifier(AttributeTypeMapping.nameForClass(OptionValue.class),
                    data.getId().toString()));
        }

        newVariantRelationship.setOption_values(optionValues);
        final NewVariantData variantData = new NewVariantData();
        variantData.setType("variants");
        variantData.setAttributes(attributes);
        variantData.setRelationships(newVariantRelationship);

        AddVariantForAdvertRequest dto = new AddVariantForAdvertRequest();
        dto.data = variantData;

        // Example: advertId 42 gives /client/adverts/42/variants under the /api/v2 base path. The
        // body is a JSON:API document, whose media type is application/vnd.api+json.
        final IonHelper.PendingRequest request = getIonHelper().create( getIonBuilder(), dto,
                VariantSingleDocument.class, "/client/adverts/" + advertId + "/variants");
        ((c.l.b.k) request.builder)
                .b("Content-Type", "application/vnd.api+json");
        // VariantCreatedCallback handles the created variant.
        request.execute().a(new VariantCreatedCallback(this));
    }


    @Override
    public void onCreate( Bundle bundle) {
        super.onCreate( bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup,  Bundle bundle) {
        // attachToRoot is false because the fragment returns the view itself and the framework
        // adds it to the container.
        rootView = layoutInflater.inflate(R.layout.fragment_step_two, viewGroup, false);

        new FieldBinder(rootView);

        optionsContainer = (LinearLayout) rootView.findViewById(R.id.options_container);
        submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
        // Tapping submit runs createVariant, which does all validation itself.
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick( View view)
            {
                createVariant();
            }
        });

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Method to dynamically populate option lists.
     *
     * @param optionsData
     */
    public static void populateOptions( StepTwoFragment fragment, VariantOptionsResponse optionsData, Map optionPresentationMap) {
        // The container is cleared first, so repeated calls replace the spinners instead of
        // stacking them.
        fragment.optionsContainer.removeAllViews();

        // With no option types, only the empty cell is shown, and createVariant later sends no
        // option values.
        if (optionsData.getData().size() == 0) {
            LayoutInflater.from(fragment.getContext()).inflate(R.layout.cell_empty, fragment.optionsContainer, true);
            final TextView tText = (TextView) fragment.optionsContainer.findViewById(R.id.text1);
            tText.setText( "No further details needed. Tap to continue");
        } else {
            for (int i = 0; i < optionsData.getData().size(); i++) {
                final Data data = (Data) optionsData.getData().get(i);
                final String optionCategory = data.getAttributes().getPresentation();
                final List<OptionValuesData> optionValues = data.getRelationships().getOption_values().getData();
                // The map is keyed by option type id. Example: if the map holds 3 -> 17 and this
                // type's id is 3, the value with id 17 is preselected. An id that is not among
                // this type's values leaves preSelectedOption null.
                final Long currentValueId = (Long) optionPresentationMap.get(data.getIdAsLong());
                OptionValuesData preSelectedOption = null;
                if (!FormatUtils.isZero(currentValueId)) {
                    for (OptionValuesData ovd : optionValues) {
                        if (currentValueId.equals(ovd.getId())) {
                            preSelectedOption = ovd;
                            break;
                        }
                    }
                }

                final MaterialSpinner spinnerLayout = new MaterialSpinner(fragment.getContext());
                // ArrayAdapter shows each OptionValuesData through its toString().
                final ArrayAdapter adapter = new ArrayAdapter(fragment.getContext(), android.R.layout.simple_spinner_item, optionValues);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerLayout.setAdapter(adapter);

                // The hint also feeds createVariant's "Please select" error.
                spinnerLayout.setHint(optionCategory);
                spinnerLayout.setFloatingLabelText(optionCategory);
                spinnerLayout.setOnItemSelectedListener(new SpinnerSelectionListener(fragment));

                if (preSelectedOption !=  null) {
                    AdvertViews.setSpinnerValue(spinnerLayout, preSelectedOption);
                }

                // Spinners are added in the response's order of option types, and createVariant
                // sends option values in that same order.
                fragment.optionsContainer.addView(spinnerLayout);
            }
        }
    }

    @Override
    public boolean isNavigationEnabled()
    {
        return true;
    }

    @Override
    public boolean canGoBack()
    {
        return false;
    }
}

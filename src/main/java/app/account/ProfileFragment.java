/*
 * Shows the signed-in user's profile and lets the user edit and save it. onResume requests the
 * session details while user is null; SessionCallback stores the response as user and calls
 * populateForm, which binds user's fields to the form and sets editability from editMode. The edit
 * button turns editMode on. The submit button runs validateAndSubmit, which checks fields in a
 * fixed order and, when all pass, PUTs the user and hands the result to UpdateCallback. Picking an
 * address suggestion copies the place name, state, city and postcode into user.
 */
package app.account;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixdanor.R;
import com.google.android.material.textfield.TextInputLayout;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.User;
import com.garvetro.network.IonHelper;
import com.seatgeek.placesautocomplete.DetailsCallback;
import com.seatgeek.placesautocomplete.OnPlaceSelectedListener;
import com.seatgeek.placesautocomplete.PlacesApi;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;
import com.seatgeek.placesautocomplete.model.AddressComponent;
import com.seatgeek.placesautocomplete.model.AddressComponentType;
import com.seatgeek.placesautocomplete.model.Place;
import com.seatgeek.placesautocomplete.model.PlaceDetails;

import app.base.BaseFragment2;
import app.locale2.AppLocale;
import app.ui.widget.fab.CommonUtils;
import app.util.AdvertViews;
import app.util.FieldBinder;
import app.util.FormatUtils;
import app.util.ValueCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    public ScrollView scrollView;
    public FieldBinder views;
    public TextInputLayout usernameLayout;
    public TextInputLayout emailLayout;
    public TextInputLayout oldPasswordLayout;
    public TextInputLayout newPasswordLayout;
    public User user;
    /**
     * True while the form is editable. The edit button sets it, UpdateCallback clears it after a
     * successful save, and populateForm reads it on every call.
     */
    public boolean editMode;
    /**
     * Loading dialog built when a valid form is submitted; UpdateCallback dismisses it and sets it
     * to null when the update fails.
     */
    public Dialog progressDialog;
    public PlacesAutocompleteTextView addressField;

    public View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.btnSubmit:
                    validateAndSubmit();
                    break;

                case R.id.btn_edit:
                    // Ignored until the session user has loaded. populateForm then binds the
                    // fields again with editMode on, which enables the EditTexts and swaps the
                    // edit button for submit.
                    if (user != null)  {
                        editMode = true;
                        populateForm();
                    }


                    break;
            }
        }
    };

    @Override
    public IonHelper createApiHelper() {
        IonHelper h = super.createApiHelper();
        h.basePath = "/api/mobile";
        return h;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance across configuration changes, so the loaded user and editMode
        // survive a rotation and onResume does not request the session again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        views = new FieldBinder(v);

        usernameLayout = (TextInputLayout) v.findViewById(R.id.username_text_input_layout);
        emailLayout = (TextInputLayout) v.findViewById(R.id.email_text_input_layout);

        EditText txtOldPwd = (EditText) v.findViewById(R.id.etxt_old_password);
        oldPasswordLayout = (TextInputLayout) v.findViewById(R.id.old_password_text_input_layout);
        EditText txtNewPwd = (EditText) v.findViewById(R.id.etxt_new_password);
        newPasswordLayout = (TextInputLayout) v.findViewById(R.id.new_password_text_input_layout);



        views.c(R.id.btn_edit).setClickListener(btnListener);
        views.c(R.id.btnSubmit).setClickListener(btnListener);

        addressField = (PlacesAutocompleteTextView) v.findViewById(R.id.etxt_address);

        AppLocale l = GarvetroApplication.getAppLocale();
        // getCountryLatLngRad gives latitude, longitude and radius at indexes 0, 1 and 2; when it
        // returns null, location bias is turned off and no location is set.
        double[] bias = l.getCountryLatLngRad();
        PlacesApi api = addressField.getApi();
        api.setLocationBiasEnabled(bias != null);
        if (bias != null) {
            Location loc = new Location("none");
            loc.setLatitude(bias[0]);
            loc.setLongitude(bias[1]);
            api.setCurrentLocation(loc);
            // The radius is truncated to whole meters, so 2500.9 becomes 2500.
            api.setRadiusMeters((long)bias[2]);
        }
        addressField.setLanguageCode(l.getLanguageCode());

        addressField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToView(addressField);
            }
        });
        addressField.setOnPlaceSelectedListener(new OnPlaceSelectedListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // Only the Place arrives here, so its details are fetched before any user field
                // changes; if the fetch fails, user keeps its earlier address values.
                addressField.getDetailsFor(place, new DetailsCallback() {
                    @Override
                    public void onSuccess(PlaceDetails placeDetails) {
                        String msg = "details " + placeDetails;

                        // Each successful pick overwrites address with the place name. City, state
                        // and postcode change only when a component carries a matching type, so
                        // values from an earlier pick can remain, and country is not touched here.
                        user.address = placeDetails.name;
                        for (AddressComponent c : placeDetails.address_components) {
                            for (AddressComponentType t : c.types) {
                                // matched by position of the type in AddressComponentType
                                switch (t.ordinal()) {
                                    // Ordinal 0 sets state, 10 sets city and 16 sets postcode; all
                                    // other types are ignored. A later component with the same
                                    // type overwrites an earlier one. State takes the short or the
                                    // long name according to the locale's submitShortStateCode.
                                    case 0:
                                        if (l.submitShortStateCode()) {
                                            user.state = c.short_name;
                                        }
                                        else {
                                            user.state = c.long_name;
                                        }
                                        break;
                                    case 10:
                                        user.city = c.long_name;
                                        break;
                                    case 16:
                                        user.postcode = c.long_name;
                                        break;
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        String msg = "failure " + throwable;
                        // The message asks the user to check city, state and postcode because
                        // those fields keep whatever they held before this pick.
                        Toast.makeText(addressField.getContext(), "Could not load details for the selected address. Please check city, state and postcode.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        return v;
    }

    /**
     * Checks run in order: first name, last name, username, email, then passwords. Each check runs
     * only if every earlier one passed, so only the first failing field gets a new error and the
     * form scrolls to it. A field that passes has its error cleared. Nothing happens while user is
     * null.
     */
    private void validateAndSubmit() {

        boolean isValid = true;
        View v = getView().findFocus() ;
        if (v != null) {
            v.clearFocus();
        }

        if (user != null) {
            views.c(R.id.first_name_text_input_layout);
            TextInputLayout firstNameWrapper = (TextInputLayout) views.d;
            if (FormatUtils.isEmpty(user.getFirstName())) {
                firstNameWrapper.setError(getString(R.string.name_error));
                isValid = false;

                scrollToView(firstNameWrapper);
            }
            else {
                firstNameWrapper.setErrorEnabled(false);
            }


            if (isValid) {
                views.c(R.id.last_name_text_input_layout);
                TextInputLayout lastNameWrapper = (TextInputLayout) views.d;
                if (FormatUtils.isEmpty(user.getSurname())) {
                    lastNameWrapper.setError(getString(R.string.name_error));
                    isValid = false;

                    scrollToView(lastNameWrapper);
                }
                else {
                    lastNameWrapper.setErrorEnabled(false);
                }

                if (isValid) {
                    if (FormatUtils.isEmpty(user.getUsername())) {
                        usernameLayout.setError(getString(R.string.username_error_signup));
                        isValid = false;

                        scrollToView(usernameLayout);
                    }
                    else {
                        usernameLayout.setErrorEnabled(false);
                    }

                    if (isValid) {
                        if (!CommonUtils.isValidEmail(user.getEmailAddress())) {
                            emailLayout.setError(getString(R.string.email_error_signup));
                            isValid = false;

                            scrollToView(emailLayout);
                        }
                        else {
                            emailLayout.setErrorEnabled(false);
                        }

                        if (isValid) {
                            // Both password fields empty means no password change, so both values
                            // are set to null before user is sent.
                            if (FormatUtils.isEmpty(user.getPassword()) && FormatUtils.isEmpty(user.getCurrentPassword())) {
                                user.setCurrentPassword(null);
                                user.setPassword(null);

                                oldPasswordLayout.setErrorEnabled(false);
                                newPasswordLayout.setErrorEnabled(false);
                            }
                            else {
                                // A new password requires the current one. For example, an empty
                                // current password with a new password of "secret1" fails here,
                                // and the error goes on the old-password field.
                                if (FormatUtils.isEmpty(user.getCurrentPassword())) {

                                    oldPasswordLayout.setError("Enter existing password to change passwords");
                                    newPasswordLayout.setErrorEnabled(false);

                                    scrollToView(oldPasswordLayout);

                                    isValid = false;
                                } else {


                                    // When a current password is given, the new password must pass
                                    // hasMinLength with 6; otherwise the error goes on the
                                    // new-password field.
                                    if (!CommonUtils.hasMinLength(user.getPassword(), 6)) {
                                        oldPasswordLayout.setErrorEnabled(false);

                                        newPasswordLayout.setError("Enter a new password greater than 6 characters");

                                        scrollToView(newPasswordLayout);

                                        isValid = false;
                                    } else {
                                        oldPasswordLayout.setErrorEnabled(false);
                                        newPasswordLayout.setErrorEnabled(false);
                                    }
                                }
                            }

                            if (isValid) {
                                String msg = getString(R.string.submitting);

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                View dialogView = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_loading, null);
                                ((TextView) dialogView.findViewById(R.id.text1)).setText(msg);
                                builder.setView(dialogView);
                                builder.setCancelable(false);
                                progressDialog = builder.b();

                                IonHelper h = createApiHelper();
                                // Sends an UpdateUserRequest wrapping the same user object the
                                // form fields are bound to, and UpdateCallback receives the
                                // result.
                                h.put(
                                        getIonBuilder(),
                                        new RequestDtos.UpdateUserRequest().setUser(user)
                                )
                                        .execute().a(new UpdateCallback(this));
                            }


                        }
                    }
                }
            }
        }
    }

    /**
     * Called from onResume, from the edit button and from both callbacks. Each call applies
     * editMode again and binds every field again, so the form also shows changes made to user
     * elsewhere. With no user, the form is disabled and made INVISIBLE, which keeps its space in
     * the layout.
     */
    public final void populateForm() {

        if (user != null) {

            scrollView.setVisibility(View.VISIBLE);

            //set editable
            setFormEditable(editMode);

            views.c(R.id.etxt_title).bindField(user, "title");
            views.c(R.id.etxt_first_name).bindField(user, "firstName");
            views.c(R.id.etxt_last_name).bindField(user, "surname");

            //format address
            Iterable<String> addr = CommonUtils.listOf(new String[]{
                    user.getAddress(),
                    user.getCity(),
                    user.getState(),
                    user.getPostcode(),
                    user.getCountry()
            });
            // Empty parts are dropped before joining. For example, address "1 Main St", city
            // "Springfield", an empty state, postcode "1234" and an empty country give "1 Main St,
            // Springfield, 1234".
            List<String> addr2 = new ArrayList<String>();
            if (addr != null) {
                for (Iterator<String> iterator = addr.iterator(); iterator.hasNext(); ) {
                    String a = iterator.next();
                    if (!FormatUtils.isEmpty(a)) {
                        addr2.add(a);
                    }
                }
            }

            // Unlike the other fields, the address view is not passed to bindField; in this class,
            // user's address parts change only in the place-selection callback.
            views.c(R.id.etxt_address).a((CharSequence) FormatUtils.join(addr2, ", ", false));
            views.c(R.id.etxt_email).bindField(user, "emailAddress");
            views.c(R.id.etxt_phone).bindField(user, "phone");
            views.c(R.id.etxt_mobile_phone).bindField(user, "mobile");
            views.c(R.id.etxt_username).bindField(user, "username");
            views.c(R.id.etxt_old_password).bindField(user, "currentPassword");
            views.c(R.id.etxt_new_password).bindField(user, "password");
        }
        else {
            setFormEditable(false);
            scrollView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked adapter's items must be Strings, because the item is cast to String before
        // it is shown in a short toast.
        String txt = (String)parent.getItemAtPosition(position);
        Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }




    /**
     * Posted to a Handler so the scroll runs on a later turn of the message loop, after the
     * current click or validation step has finished. getBottom is measured within v's parent, not
     * within the ScrollView content.
     */
    public final void scrollToView(final View v) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, v.getBottom());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // isLoading always returns false in this class, so only a null user triggers the request.
        // populateForm then runs at once and hides the form until SessionCallback fills in user.
        if (user == null && !isLoading()) {
            IonHelper h = createApiHelper();
            h.get(
                    getIonBuilder(),
                    new RequestDtos.SessionDetailsRequest()
            )
                    .execute().a(new SessionCallback(this));
        }


        populateForm();
    }

    /**
     * Enable or disable all {@link EditText} views on a form. If disabling, pertinent edit/submit button will show else not
     */
    public final void setFormEditable(final boolean editable) {
        // forEachView hands views under the fragment's root to the callback, and only EditTexts
        // are enabled or disabled; other views keep their state.
        AdvertViews.forEachView(getView(), new ValueCallback<View>() {
            @Override
            public void apply(View view) {
                if (view instanceof EditText) {
                    view.setEnabled(editable);
                }
            }
        });

        // Exactly one of the two buttons is visible: edit while the form is read-only, submit
        // while it is editable.
        views.c(R.id.btn_edit).setVisibility((editable == true) ? View.GONE : View.VISIBLE);
        views.c(R.id.btnSubmit).setVisibility((editable == true) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

}

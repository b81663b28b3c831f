/*
 * Top button bar over the website list with three actions: add a website through a dialog, toggle
 * a favorites-only filter, and pick a category filter from a radio-button dialog. Results are
 * published to the GlobalObservable singleton as user data or as website-type and category
 * criteria. Creating a website starts on the UI thread, which reads the dialog fields and shows a
 * progress view. It then moves to a worker thread where createWebsite validates the input,
 * including a blocking network check, and posts each view change back with runOnUiThread. The
 * dialog view fields refer to the most recently opened create dialog, and categoryList must be
 * filled before that dialog builds its spinner.
 */
package com.lorlazo.websiteshortcut;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TopBtnGroupFragment extends Fragment {

    private View view;
    private ImageView addNewWebsiteBtn;
    private ImageView favoriteWebsitesBtn;
    private ImageView sortWebsitesBtn;

    /**
     * Views of the create dialog that is currently open, reassigned on each
     * openCreateNewWebsiteDialog call so the worker thread and the browser prefill can reach them.
     */
    EditText websiteName;
    EditText websiteUrl;
    Spinner websiteCategory;
    CheckBox websiteIsFavorite;

    private View progressBarContainer;

    /**
     * Backs the category spinner; populateCategoryList refills it before each dialog uses it.
     */
    private ArrayList<String> categoryList = new ArrayList<>();

    /**
     * Favorite filter state; false means the list is published with the "All" criterion.
     */
    private Boolean showFavoriteWebsites = false;

    /**
     * Category last confirmed in the filter dialog; it stays empty until the first confirm, and
     * while empty "All" is preselected.
     */
    private String currentCategory = "";

    public TopBtnGroupFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.top_btn_group_fragment, container, false);
        addNewWebsiteBtn = view.findViewById(R.id.add_new_website_btn);
        favoriteWebsitesBtn = view.findViewById(R.id.favorite_websites_btn);
        sortWebsitesBtn = view.findViewById(R.id.sort_websites_btn);
        setBtnsClickListener();
        return view;
    }

    public void setBtnsClickListener()
    {
        addNewWebsiteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Categories are refilled before the dialog is built, because the spinner adapter
                // reads categoryList directly.
                populateCategoryList();
                openCreateNewWebsiteDialog();
            }
        });

        favoriteWebsitesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Flips the flag, so true becomes false and false becomes true; the button
                // background and the published criterion then follow the new value.
                showFavoriteWebsites = showFavoriteWebsites != false? false : true;
                if(showFavoriteWebsites == true)
                {
                    favoriteWebsitesBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.round_background_active));
                    GlobalObservable.getInstance().setWebsiteTypeCriteria("Favorite");
                }
                else if(showFavoriteWebsites == false)
                {
                    favoriteWebsitesBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.round_background));
                    GlobalObservable.getInstance().setWebsiteTypeCriteria("All");
                }

            }
        });

        sortWebsitesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategoryCriteriaSelectionDialog();
            }
        });

    }

    /**
     * A new Dialog is built on every call, and the fields above are pointed at its views, so the
     * previous dialog's views can no longer be reached through them.
     */
    public void openCreateNewWebsiteDialog()
    {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //setting custom layout to dialog
        dialog.setContentView(R.layout.new_website_dialog);

        websiteName = dialog.findViewById(R.id.website_name);
        websiteUrl = dialog.findViewById(R.id.website_url);
        websiteCategory = dialog.findViewById(R.id.website_category);
        // The adapter wraps categoryList itself, so the spinner shows whatever
        // populateCategoryList last put there, with General first.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity().getBaseContext(),
                R.layout.spinner_item,
                categoryList);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        websiteCategory.setAdapter(dataAdapter);
        websiteCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Object item = parentView.getItemAtPosition(position);
                if (item != null)
                {
                    System.out.println("-------------------- " + item.toString() + " selected");
                }
                else
                {
                    System.out.println("Spinner item is null");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        websiteIsFavorite = dialog.findViewById(R.id.website_is_favorite);

        progressBarContainer = dialog.findViewById(R.id.progressbar_container);
        // The progress overlay starts hidden and is shown only while a create request is being
        // checked.
        hideProgressbarContainer();

        //cancel button in dialog
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                closeDialog(dialog);
            }
        });

        //create button in dialog
        Button createBtn = dialog.findViewById(R.id.create_btn);
        createBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Field values are read here on the UI thread and handed to the worker
                        // thread as plain values; the worker is needed because isValid makes a
                        // network request.
                        showProgressbarContainer();
                        String name = websiteName.getText().toString();
                        String url = websiteUrl.getText().toString();
                        String category = websiteCategory.getSelectedItem().toString();
                        Boolean isFavorite = websiteIsFavorite.isChecked();
                        new Thread(
                                () -> createWebsite(dialog, name, url, category, isFavorite)
                        ).start();
                    }
                }
        );

        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens the create dialog prefilled with shared browser data. Both steps are posted to the UI
     * thread from helper threads, and the join only waits for the first post. Because the main
     * thread runs posted tasks in order, the dialog and its views exist before the second task
     * sets the name and URL.
     */
    public void openCreateWebsiteDialogAndSetDataFromBrowser(String websiteNameFromBrowser, String websiteUrlFromBrowser)
    {
        System.out.println("-------------------------- starting top btn group fragment");
        populateCategoryList();
        Thread onCreateNewWebsiteThread = new Thread(() -> getActivity().runOnUiThread(() -> {
            openCreateNewWebsiteDialog();
        }));
        onCreateNewWebsiteThread.start();
        try {
            onCreateNewWebsiteThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Thread setValueThread = new Thread(() -> getActivity().runOnUiThread(() -> {
            this.websiteName.setText(websiteNameFromBrowser);
            this.websiteUrl.setText(websiteUrlFromBrowser);
            System.out.println("-------------------- found on topbtngroupfragment : " + websiteUrlFromBrowser);
        }));
        setValueThread.start();
    }

    /**
     * Posting through runOnUiThread lets both the UI thread and the worker thread in createWebsite
     * toggle the overlay.
     */
    public void showProgressbarContainer()
    {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideProgressbarContainer()
    {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on the worker thread started by the create button. Only input that passes isValid
     * becomes a Website, with its URL normalised by addProtocolToUrl; it is published as
     * createWebsite user data and the dialog is closed. On failure the dialog stays open with its
     * field errors, and the overlay is hidden so the user can edit.
     */
    public void createWebsite(Dialog dialog, String name, String url, String category, Boolean isFavorite)
    {
        if (isValid(name, url) == true) {
            hideProgressbarContainer();
            Website tempWebsite = new Website();
            tempWebsite.setName(name);
            tempWebsite.setUrl(addProtocolToUrl(url));
            tempWebsite.setCategory(category);
            tempWebsite.setIsFavorite(isFavorite);
            GlobalObservable.getInstance().setUserData("createWebsite", tempWebsite);
            closeDialog(dialog);
        } else {
            hideProgressbarContainer();
        }
    }

    /**
     * Filter dialog that lists "All" followed by the ten categories as radio buttons.
     */
    public void openCategoryCriteriaSelectionDialog()
    {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.category_criteria_selection_dialog);

        List<String> tempCategoryList = new ArrayList<>();
        populateCategoryList();
        tempCategoryList.addAll(categoryList);
        // "All" goes to index 0, so it gets id 100 and General gets 101; confirm uses these ids to
        // find the checked button.
        tempCategoryList.add(0, "All");

        RadioGroup categoryRadioGroup = dialog.findViewById(R.id.category_radio_group);
        RadioButton[] radioButtons = new RadioButton[tempCategoryList.size()];
        for(int i = 0; i < tempCategoryList.size(); i++)
        {
            radioButtons[i] = new RadioButton(getContext());
            radioButtons[i].setText(tempCategoryList.get(i));
            radioButtons[i].setId(100 + i);
            radioButtons[i].setTextColor(getResources().getColor(R.color.primaryTextColor));
            radioButtons[i].setTextSize(16);
            // The button matching currentCategory is checked; before any confirm, currentCategory
            // is empty and "All" at index 0 is checked instead.
            if (this.currentCategory.length() > 0)
            {
                if (tempCategoryList.get(i).equals(this.currentCategory))
                {
                    radioButtons[i].setChecked(true);
                }
            }
            else
            {
                if (i == 0)
                {
                    radioButtons[i].setChecked(true);
                }
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                radioButtons[i].setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primaryTextColor)));//set the color tint list
            }
            radioButtons[i].setHighlightColor(getResources().getColor(R.color.primaryTextColor));
            categoryRadioGroup.addView(radioButtons[i]);
        }

        //cancel button in dialog
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                closeDialog(dialog);
            }
        });

        Button confirmBtn = dialog.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The checked id maps back to the button added to the group. Its label is both
                // published as the category criterion and remembered for the next time the dialog
                // opens.
                int selectedId = categoryRadioGroup.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = dialog.findViewById(selectedId);
                GlobalObservable.getInstance().setCategoryTypeCriteria(selectedRadioButton.getText().toString());
                TopBtnGroupFragment.this.currentCategory = selectedRadioButton.getText().toString();
                closeDialog(dialog);
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Clears before adding, so repeated calls leave exactly these ten categories in this order,
     * with no duplicates.
     */
    public void populateCategoryList() {
        this.categoryList.clear();
        this.categoryList.add("General");
        this.categoryList.add("Social Media");
        this.categoryList.add("Entertainment");
        this.categoryList.add("E-commerce");
        this.categoryList.add("Business");
        this.categoryList.add("News");
        this.categoryList.add("Blog");
        this.categoryList.add("Forum");
        this.categoryList.add("Personal");
        this.categoryList.add("Educational");
    }

    /**
     * Runs on the worker thread, so each error is posted to the UI thread. Both fields are checked
     * so each empty one gets its own error, and a non-empty URL is normalised and then checked by
     * UrlValidator, which blocks until the request ends.
     */
    public Boolean isValid(String name, String url) {
        Boolean isValid = true;
        if (name.length() < 1) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    websiteName.setError("Website Name can not be empty!");
                }
            });
            isValid = false;
        }
        if (url.length() < 1) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    websiteUrl.setError("Website URL can not be empty!");
                }
            });
            isValid = false;
        } else {
            String modifiedUrl = addProtocolToUrl(url);
            // UrlValidator reports true when a connection and a response succeed, whatever the
            // status code.
            if (new UrlValidator(modifiedUrl).isValidUrl() != true) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        websiteUrl.setError("Website URL is not valid!");
                    }
                });
                isValid = false;
            }
        }
        return isValid;
    }

    public String addProtocolToUrl(String url) {
        String modifiedUrl = url.trim();
        if (modifiedUrl.contains("http://")) {
            String httpStr = modifiedUrl.substring(0, 7);
            if (httpStr.equals("http://") || modifiedUrl.startsWith("https://")) {

            } else {
                modifiedUrl = "https://" + modifiedUrl;
            }
        } else if (modifiedUrl.contains("https://")) {
            String httpStr = modifiedUrl.substring(0, 8);
            if (httpStr.equals("https://")) {

            } else {
                modifiedUrl = "https://" + modifiedUrl;
            }
        } else {
            modifiedUrl = "https://" + modifiedUrl;
        }
        return modifiedUrl;
    }

    /**
     * Dismisses the dialog, and is posted to the UI thread so worker threads can call it.
     */
    public void closeDialog(Dialog dialog)
    {
        getActivity().runOnUiThread(new Runnable() {
            public  void run()
            {
                dialog.dismiss();
            }
        });
    }

}

/*
 * Shows the websites stored in a Realm database as a list, filtered by a website type ("All" or
 * "Favorite") and a category, with the matching rows in reverse of the order the query returns
 * them. The fragment registers with a global observable, which calls it back to create, delete
 * (after a confirmation dialog), edit (through a dialog) or open a website, and to change either
 * filter. Each database write runs on a worker thread that the caller joins. A further thread then
 * calls renderWebList, which loads and filters on its own joined thread and posts a new adapter to
 * the UI thread. The list field and the two criteria fields are shared by all these threads.
 */
package com.lorlazo.websiteshortcut;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements Observer, so the actions and filter changes published through GlobalObservable arrive
 * through onUserDataChanged and the two criteria callbacks.
 */
public class WebsiteListFragment extends Fragment implements Observer{
    private View view;
    ListView websiteListView;
    private View websiteListInfoContainer;
    private TextView emptyDataMessage;
    private View emptyDataMessageContainer;
    private TextView websiteListInfo;
    private TextView categoryInfo;
    private Spinner websiteCategory;
    private EditText websiteName;
    private EditText websiteUrl;
    private CheckBox websiteIsFavorite;
    /**
     * Kept so that onDestroy can unregister from the same shared instance it registered with.
     */
    private Observable mObservable;
    /**
     * Replaced as a whole by each render's fetch thread; the UI runnable builds its adapter from
     * whatever list this field holds when it runs.
     */
    List<Website> websiteList = new ArrayList<>();
    /**
     * Refilled each time the edit dialog opens; it backs the category spinner and gives the index
     * used to preselect the current category.
     */
    private ArrayList<String> categoryList = new ArrayList<>();
    /**
     * Open for the fragment's lifetime and closed in onDestroy; the database methods open their
     * own instance on each worker thread, because a Realm instance belongs to the thread that
     * opened it.
     */
    Realm mRealm;
    /**
     * The two criteria are compared only with "All" and "Favorite"; the callbacks below set them
     * and addWebsite resets both.
     */
    String renderCriteriaWebsiteType = "All";
    String renderCriteriaCategoryType = "All";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the close in onDestroy.
        mRealm = Realm.getDefaultInstance();

        // Observing the ObserverObject
        mObservable = GlobalObservable.getInstance();
        // From here on this fragment receives callbacks until onDestroy removes it.
        mObservable.registerObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.website_list_fragment, container, false);
        // The views are looked up before renderWebList, because its posted runnables use them.
        websiteListView = view.findViewById(R.id.website_list_view);

        websiteListInfoContainer = view.findViewById(R.id.website_list_info_container);
        websiteListInfo = view.findViewById(R.id.website_list_info);
        categoryInfo = view.findViewById(R.id.category_info);

        emptyDataMessageContainer = view.findViewById(R.id.empty_data_message_container);
        emptyDataMessage = view.findViewById(R.id.empty_data_message);

        // renderWebList waits for its fetch thread, so the rows are already loaded when the view
        // is returned; the adapter is attached later on the UI thread.
        renderWebList();
        return view;
    }

    /**
     * Stores a new website with a fresh id and the current update time, then clears both filters
     * so the new entry is visible. The caller waits for the write thread to finish. A failed write
     * shows a toast, but the list is still re-rendered afterwards.
     */
    private void addWebsite (Website website){
        Thread dbAdditionThread = new Thread(() -> {

            // The new id is one more than the highest stored id; unsorted results need not follow
            // the ids. With no rows the first id is 1; with highest id 5 the new one is 6.
            long newId = getLastAddedWebsiteId() + 1;
            // The id and time are set on the caller's object before copyToRealm, so the stored row
            // receives both values.
            website.setId(newId);
            website.setUpdateTime(new Date());
            Realm realm = null;

            try{
                realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealm(website);
                        // Both filters are reset inside the transaction body, so they change only
                        // if the transaction reaches this point.
                        renderCriteriaWebsiteType = "All";
                        renderCriteriaCategoryType = "All";
                    }
                });
            } catch (Exception e){
                showToastMessage("Can not create new website!");
            } finally {
                // Runs even when getDefaultInstance threw; closeRealmDatabase accepts the null
                // that is left in that case.
                closeRealmDatabase(realm);
            }
        });

        dbAdditionThread.start();

        try{
            // The render below starts only after this join, so it reads the row that was just
            // written.
            dbAdditionThread.join();
        } catch (InterruptedException e){
            e.printStackTrace();
        }

        new Thread(() -> {
            renderWebList();
        }).start();
    }

    /**
     * Scans every stored row for the largest id. Returns 0 when the table is empty or the query
     * throws, which makes the next id 1.
     */
    private long getLastAddedWebsiteId(){
        long lastId = 0;

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmResults<Website> results = realm.where(Website.class).findAll();

            for (Website website: results) {
                lastId = Math.max(lastId, website.getId());
            }
        } catch (Exception e){
            System.out.println("Error occurred while getting the last element of db");
        } finally {
            closeRealmDatabase(realm);
        }

        return lastId;
    }

    /**
     * Returns detached copies, filtered and reversed by the current criteria, or an empty list if
     * the query fails. The local list shadows the field of the same name.
     */
    public List<Website> getWebsiteListFromDb(){
        List<Website> websiteList = new ArrayList<>();

        Realm realm = null;
        try{
            realm = Realm.getDefaultInstance();
            // copyFromRealm makes unmanaged copies, so the objects stay readable after the
            // instance is closed in the finally block.
            websiteList.addAll(getSortedWebsiteListByRenderCriteria(
                    realm.copyFromRealm(realm.where(Website.class).findAll())));
        } catch (Exception e){
            System.out.println("Error occurred while fetching all websites from db.");
            e.printStackTrace();
        } finally {
            closeRealmDatabase(realm);
        }

        return websiteList;
    }

    /**
     * Filters rather than sorts, with one branch for each combination of the two criteria. A
     * website type other than "All" or "Favorite" matches no branch and gives an empty list.
     * Example: with "Favorite" and "News", the rows A (favorite, News), B (favorite, Blog) and C
     * (not favorite, News) yield only A. The input list is left unchanged.
     */
    public List<Website> getSortedWebsiteListByRenderCriteria(List<Website> websiteListAllFromDb){

        List<Website> sortedWebsiteListByRenderCriteria = new ArrayList<>();

        if(renderCriteriaWebsiteType.equals("All") && renderCriteriaCategoryType.equals("All")){
            sortedWebsiteListByRenderCriteria.addAll(websiteListAllFromDb);
        } else if(renderCriteriaWebsiteType.equals("All") && !renderCriteriaCategoryType.equals("All")){
            for (Website website: websiteListAllFromDb) {
                if(website.getCategory().equals(renderCriteriaCategoryType)){
                    sortedWebsiteListByRenderCriteria.add(website);
                }
            }
        } else if(renderCriteriaWebsiteType.equals("Favorite") && renderCriteriaCategoryType.equals("All")){
            for (Website website: websiteListAllFromDb) {
                if(website.getIsFavorite()){
                    sortedWebsiteListByRenderCriteria.add(website);
                }
            }
        } else if(renderCriteriaWebsiteType.equals("Favorite") && !renderCriteriaCategoryType.equals("All")){
            for (Website website: websiteListAllFromDb) {
                if(website.getIsFavorite()){
                    if(website.getCategory().equals(renderCriteriaCategoryType)){
                        sortedWebsiteListByRenderCriteria.add(website);
                    }
                }
            }
        }
        // Decided on the filtered list before reversal; only its size matters to the UI toggle.
        modifyUiForEmptyWebsiteList(sortedWebsiteListByRenderCriteria);
        return reverseWebsiteList(sortedWebsiteListByRenderCriteria);
    }

    /**
     * Reverses in place by swapping from both ends and returns the same list. With size 5, i takes
     * the values 0 and 1: it swaps 0↔4 and 1↔3, and index 2 stays put. Sizes 0 and 1 skip the
     * loop.
     */
    public List<Website> reverseWebsiteList(List<Website> listToReverse){
        Website temp;

        for(int i = 0; i < (listToReverse.size()/2); i++){
            temp = listToReverse.get(i);
            listToReverse.set(i, listToReverse.get(listToReverse.size() - i - 1));
            listToReverse.set(listToReverse.size() - i - 1, temp);
        }
        return listToReverse;
    }


    /**
     * Two stages: the fetch thread assigns websiteList and is joined, and only then is the adapter
     * posted. The join ensures the posted runnable sees the new list. A fresh adapter replaces the
     * old one on every render.
     */
    public void renderWebList(){
        // fetching the whole data from db
        Thread fetchWebsiteFromDb = new Thread(() -> {
            websiteList = getWebsiteListFromDb();
        });

        fetchWebsiteFromDb.start();

        try{
            fetchWebsiteFromDb.join();
        } catch (InterruptedException e){
            e.printStackTrace();
        }

        // generating the list view based on the data comming from db
        new Thread(() -> {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebsiteListAdapter websiteListAdapter = new WebsiteListAdapter(getActivity(),
                            0, websiteList);
                    websiteListView.setAdapter(websiteListAdapter);
                }
            });
        }).start();

    }

    /**
     * Dispatches on the action string; any other action is ignored. Deletion passes only the id,
     * because the dialog acts on that id alone.
     */
    @Override
    public void onUserDataChanged(String action, Website website){
        if(action.equals("createWebsite")){
            addWebsite(website);

        } else if(action.equals("deleteWebsite")){
            openDeleteConfirmationDialog(website.getId());

        } else if(action.equals("editWebsite")){
            openEditWebsiteDialog(website);

        }  else if(action.equals("openWebsite")){
            // The stored URL has already gained a protocol through addProtocolToUrl when it was
            // edited.
            Uri uri = Uri.parse(website.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * The label is also rewritten by modifyUiForEmptyWebsiteList when the filtered list is not
     * empty.
     */
    @Override
    public void onWebsiteTypeCriteriaChange(String websiteType) {
        renderCriteriaWebsiteType = websiteType;
        renderWebList();
        websiteListInfo.setText(websiteType);
    }

    /**
     * Same flow as the website type change, applied to the category criterion and its label.
     */
    @Override
    public void onCategoryTypeCriteriaChange(String categoryType) {
        renderCriteriaCategoryType = categoryType;
        renderWebList();
        categoryInfo.setText(categoryType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeRealmDatabase(mRealm);
        // Unregistering stops further callbacks into a destroyed fragment.
        mObservable.removeObserver(this);
    }
    
    /**
     * Shows an untitled dialog. Cancel only dismisses it; confirm deletes the row with the
     * captured id and then dismisses it.
     */
    public void openDeleteConfirmationDialog(long websiteId){
        Dialog deleteConfirmationDialog = new Dialog(getContext());
        deleteConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteConfirmationDialog.setContentView(R.layout.delete_confirmation_dialog);

        Button cancelBtn = deleteConfirmationDialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog(deleteConfirmationDialog);
            }
        });

        Button confirmBtn = deleteConfirmationDialog.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { 
                // deleteWebsite waits for its database thread, so the row is already gone when the
                // dialog closes.
                deleteWebsite(websiteId);
                closeDialog(deleteConfirmationDialog);
            }
        });

        deleteConfirmationDialog.show();
    }

    /**
     * Removes every row whose "website_id" field equals the given id, on a joined worker thread. A
     * failure is only printed, and the list is re-rendered in either case.
     */
    public void deleteWebsite(long websiteId){

        Thread dbDeletionThread = new Thread(() -> {
            Realm realm = null;
            try{
                realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(Website.class).equalTo("website_id", websiteId).findAll().
                                deleteAllFromRealm();
                    }
                });
            } catch (Exception e){
                System.out.println("Error occurred while deleting website");
            } finally {
                closeRealmDatabase(realm);
            }
        });
        dbDeletionThread.start();
        try{

            dbDeletionThread.join();
        } catch (InterruptedException e){
            e.printStackTrace();
        }

        new Thread(() -> {
            renderWebList();
        }).start();
    }

    /**
     * Shows either the criteria bar or an empty-data message. The message is chosen by the same
     * four combinations the filter uses. Example: "All" and "News" with no rows gives "You don't
     * have any website of News category." The work is posted to the UI thread because the fetch
     * thread calls this method, and the runnable reads the criteria when it runs.
     */
    public void modifyUiForEmptyWebsiteList(List<Website> noDataCriteriaList){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(noDataCriteriaList.size() > 0){
                    websiteListInfoContainer.setVisibility(View.VISIBLE);
                    emptyDataMessageContainer.setVisibility(View.GONE);
                    websiteListInfo.setText(renderCriteriaWebsiteType);
                    categoryInfo.setText(renderCriteriaCategoryType);
                } else {
                    websiteListInfoContainer.setVisibility(View.GONE);
                    emptyDataMessageContainer.setVisibility(View.VISIBLE);

                    if(renderCriteriaWebsiteType.equals("All") && renderCriteriaCategoryType.equals("All")){
                        emptyDataMessage.setText("You haven't added any website yet. Please add one.");
                    } else if(renderCriteriaWebsiteType.equals("All") && !renderCriteriaCategoryType.equals("All")){
                        emptyDataMessage.setText("You don't have any website of " + renderCriteriaCategoryType +
                                " category.");
                    } else if(renderCriteriaWebsiteType.equals("Favorite") && renderCriteriaCategoryType.equals("All")){
                        emptyDataMessage.setText("You haven't added your favorite website yet.");
                    } else if(renderCriteriaWebsiteType.equals("Favorite") && !renderCriteriaCategoryType.equals("All")){
                        emptyDataMessage.setText("You don't have any favorite website of " + renderCriteriaCategoryType +
                                " category.");
                    }
                }
            }
        });
    }

    /**
     * Accepts null, and catches and prints any exception from close so that it cannot escape a
     * finally block.
     */
    public void closeRealmDatabase(Realm realm){
        try{
            if(realm != null){
                realm.close();
            }
        } catch (Exception e){
            System.out.println("Error occurred while closing Realm");
            e.printStackTrace();
        }
    }

    /**
     * Builds the edit dialog and stores its inputs in fields so that isValid can set errors on
     * them. It fills the inputs from the given website. On save it reads the inputs on the UI
     * thread, then validates, changes the same Website object and persists it on a worker thread.
     */
    public void openEditWebsiteDialog(Website website){
        populateCategoryList();
        Dialog editWebsiteDialog = new Dialog(getContext());
        editWebsiteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editWebsiteDialog.setContentView(R.layout.edit_website_dialog);

        websiteName = editWebsiteDialog.findViewById(R.id.website_name);
        websiteUrl = editWebsiteDialog.findViewById(R.id.website_url);

        websiteCategory = editWebsiteDialog.findViewById(R.id.website_category);
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>
                (getActivity().getBaseContext(), R.layout.spinner_item, categoryList);
        categoryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        websiteCategory.setAdapter(categoryAdapter);

        // The listener only prints the chosen item; the value is read again from getSelectedItem
        // on save.
        websiteCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Object item = parentView.getItemAtPosition(position);
                if(item != null){
                    System.out.println(item.toString() + " selected");
                } else {
                    System.out.println("Spinner item is null");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        websiteIsFavorite = editWebsiteDialog.findViewById(R.id.website_is_favorite);
        View progressBarContainer = editWebsiteDialog.findViewById(R.id.progressbarContainer);
        
        // pre-filling the website data
        websiteName.setText(website.getName());
        websiteUrl.setText(website.getUrl());

        // The position comes from categoryList, the same list the spinner shows, so the two orders
        // always agree.
        websiteCategory.setSelection(categoryList.indexOf(website.getCategory()));
        websiteIsFavorite.setChecked(website.getIsFavorite());


        Button cancelBtn = editWebsiteDialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { closeDialog(editWebsiteDialog); }
        });

        Button editBtn = editWebsiteDialog.findViewById(R.id.edit_btn);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shown before validation starts; each branch of the worker hides it again.
                showProgressbarContainer(progressBarContainer);

                // Read here on the UI thread and handed to the worker as plain values.
                String websiteNameStr = websiteName.getText().toString();
                String websiteUrlStr = websiteUrl.getText().toString();
                String websiteCategoryStr = websiteCategory.getSelectedItem().toString();
                Boolean websiteIsFavoriteChecked = websiteIsFavorite.isChecked();

                new Thread(() -> {
                    if(isValid(websiteNameStr, websiteUrlStr)){
                        website.setName(websiteNameStr);
                        // The protocol is added only when storing; the text field keeps what the
                        // user typed.
                        website.setUrl(addProtocolToUrl(websiteUrlStr));
                        website.setCategory(websiteCategoryStr);
                        website.setIsFavorite(websiteIsFavoriteChecked);
                        hideProgressbarContainer(progressBarContainer);
                        // editWebsite joins its own database thread, so this worker waits for the
                        // write before re-rendering.
                        editWebsite(editWebsiteDialog, website);
                    } else {
                        hideProgressbarContainer(progressBarContainer);
                    }
                }).start();
            }
        });

        editWebsiteDialog.show();
        // Sets the window to full width and content height; this is done after show.
        editWebsiteDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    public Boolean isValid(String websiteNameStr, String websiteUrlStr){
        Boolean isValid = true;
        if(websiteNameStr.length() < 1){
            isValid = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    websiteName.setError("Website Name can not be empty!");
                }
            });
        }

        if(websiteUrlStr.length() < 1){
            isValid = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    websiteUrl.setError("Website URL can not be empty!");
                }
            });
        } else {
            String formattedUrl = addProtocolToUrl(websiteUrlStr);
            UrlValidator validator = new UrlValidator(formattedUrl);

            if(!validator.isValidUrl()){
                isValid = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        websiteUrl.setError("Website URL is not valid!");
                    }
                });
            }
        }
        return isValid;
    }

    public String addProtocolToUrl(String url){
        String formattedUrl = url.trim();

        if(formattedUrl.contains("http://")){
            // The contains check guarantees at least 7 characters, so substring(0, 7) cannot go
            // out of range.
            if(!formattedUrl.substring(0, 7).equals("http://") && !formattedUrl.startsWith("https://")){
                formattedUrl = ("https://" + formattedUrl);
            }
        } else if(formattedUrl.contains("https://")) {
            if(!formattedUrl.substring(0, 8).equals("https://")){
                formattedUrl = ("https://" + formattedUrl);
            }
        } else {
            formattedUrl = ("https://" + formattedUrl);
        }
        return formattedUrl;
    }

    /**
     * Posts the dismiss to the UI thread, so worker threads and the transaction body can call it.
     */
    public void closeDialog(Dialog dialog){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posted to the UI thread, because the edit worker thread calls it.
     */
    public void showProgressbarContainer(View pContainer){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideProgressbarContainer(View pContainer){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stamps the update time and inserts or updates the row by its key, then re-renders after the
     * join. The dialog is closed from inside the transaction body, so a failure before that point
     * shows a toast and leaves the dialog open.
     */
    public void editWebsite (Dialog dialog,Website websiteToEdit){

        Thread dbUpdatingThread = new Thread(() -> {
            websiteToEdit.setUpdateTime(new Date());
            Realm realm = null;

            try{
                realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(websiteToEdit);
                        closeDialog(dialog);
                    }
                });
            } catch (Exception e){
                showToastMessage("Can not edit website!");
            } finally {
                closeRealmDatabase(realm);
            }
        });

        dbUpdatingThread.start();

        try{
            dbUpdatingThread.join();
        } catch (InterruptedException e){
            e.printStackTrace();
        }

        new Thread(() -> {
            renderWebList();
        }).start();
    }

    public void showToastMessage(String message){
        // Centred on screen with no offset. Posted to the UI thread, because the database threads
        // call it and a toast needs a Looper.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the short duration and the fragment's context.
                Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Builds three in-memory Website entries with ids 1 to 3, of which only the second is a
     * favorite; nothing is written to the database.
     */
    public ArrayList<Website> getSampleWeblist(){
        ArrayList<Website> sampleWebList = new ArrayList<>();

        Website webElement1 = new Website();
        webElement1.setId(1);
        webElement1.setName("Facebook");
        webElement1.setUrl("https://www.facebook.com");
        webElement1.setCategory("Social Media");
        webElement1.setIsFavorite(false);

        Website webElement2 = new Website();
        webElement2.setId(2);
        webElement2.setName("Twitter");
        webElement2.setUrl("https://www.twitter.com");
        webElement2.setCategory("Entertainment");
        webElement2.setIsFavorite(true);

        Website webElement3 = new Website();
        webElement3.setId(3);
        webElement3.setName("LinkedIn");
        webElement3.setUrl("https://www.linkedin.com");
        webElement3.setCategory("E-commerce");
        webElement3.setIsFavorite(false);

        sampleWebList.add(webElement1);
        sampleWebList.add(webElement2);
        sampleWebList.add(webElement3);

        return sampleWebList;
    }

    /**
     * Clearing first keeps repeated dialog openings from adding duplicates. The fixed order of the
     * ten names sets the spinner positions.
     */
    public void populateCategoryList(){
        categoryList.clear();
        categoryList.add("General");
        categoryList.add("Social Media");
        categoryList.add("Entertainment");
        categoryList.add("E-commerce");
        categoryList.add("Business");
        categoryList.add("News");
        categoryList.add("Blog");
        categoryList.add("Forum");
        categoryList.add("Personal");
        categoryList.add("Educational");
    }
}

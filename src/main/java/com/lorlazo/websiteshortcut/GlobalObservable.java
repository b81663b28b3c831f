/*
 * Keeps the latest user-data event (a data type with a Website) and the latest website-type and
 * category criteria in one shared instance, and pushes each to every registered Observer as soon
 * as it is set. Each setter overwrites its field first and then walks the observer list on the
 * caller's thread, so every observer has run before the setter returns. Earlier values are not
 * replayed, so an observer must be registered before a change in order to hear about it.
 */
package com.lorlazo.websiteshortcut;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one publisher. The buttons and list rows hand it user data and criteria; it keeps the
 * latest of each and passes it to every registered Observer. Notifications may come from worker
 * threads, so the observer list tolerates changes while it is walked.
 */
public class GlobalObservable implements Observable {
    /**
     * Created when the class loads, so getInstance always returns this same object and needs no
     * locking.
     */
    private static final GlobalObservable instance = new GlobalObservable();
    /**
     * A notification walks a snapshot taken when the loop began, so an observer removed during a
     * round still receives that round.
     */
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    /**
     * dataType and website are always set together and sent together, so an observer never gets a
     * type paired with an older website.
     */
    private String dataType;
    private Website website;
    private String websiteTypeCriteria;
    private String categoryTypeCriteria;

    private GlobalObservable()
    {
    }

    public static GlobalObservable getInstance()
    {
        return instance;
    }

    @Override
    public void registerObserver(Observer observer)
    {
        // A List allows duplicates, so an observer registered twice gets every event twice; one
        // removeObserver call then removes only one of the two entries.
        observers.add(observer);
    }

    @Override
    public void removeObserver(Observer observer)
    {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers()
    {
        for (Observer observer : observers)
        {
            observer.onUserDataChanged(dataType, website);
        }
    }

    @Override
    public void notifyObserversForWebsiteTypeCriteriaChange()
    {
        for (Observer observer : observers)
        {
            observer.onWebsiteTypeCriteriaChange(websiteTypeCriteria);
        }
    }

    @Override
    public void notifyObserversForCategoryTypeCriteriaChange()
    {
        for (Observer observer : observers)
        {
            observer.onCategoryTypeCriteriaChange(categoryTypeCriteria);
        }
    }

    public void setUserData(String dataType, Website website)
    {
        this.dataType = dataType;
        this.website = website;
        notifyObservers();
    }

    public void setWebsiteTypeCriteria(String websiteTypeCriteria)
    {
        this.websiteTypeCriteria = websiteTypeCriteria;
        notifyObserversForWebsiteTypeCriteriaChange();
    }

    public void setCategoryTypeCriteria(String categoryTypeCriteria)
    {
        this.categoryTypeCriteria = categoryTypeCriteria;
        notifyObserversForCategoryTypeCriteriaChange();
    }
}

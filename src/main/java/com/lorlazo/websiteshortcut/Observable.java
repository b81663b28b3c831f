package com.lorlazo.websiteshortcut;

/**
 * Publisher side. Criteria changes are announced apart from user data changes.
 */
public interface Observable {
    public void registerObserver(Observer observer);      //subscribes an Observer
    public void removeObserver(Observer observer);  //unsubscribes an Observer
    public void notifyObservers();  //publishes an event to all Observers
    public void notifyObserversForWebsiteTypeCriteriaChange();
    public void notifyObserversForCategoryTypeCriteriaChange();
}

package com.lorlazo.websiteshortcut;

/**
 * Subscriber side, with one callback per kind of notification.
 */
public interface Observer {
     public void onUserDataChanged(String dataType, Website website);         //provides a way for subscribers to receive events from the Observable
     public void onWebsiteTypeCriteriaChange(String websiteTypeCriteria);
     public void onCategoryTypeCriteriaChange(String categoryTypeCriteria);
}

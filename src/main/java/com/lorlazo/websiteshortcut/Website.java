/*
 * Defines a Realm-persisted record of a saved website shortcut. It holds a numeric key, plus a
 * name, URL, category and update time that Realm requires to be non-null. It also holds an
 * optional image URI and a favorite flag, each exposed through plain setters and getters.
 */
package com.lorlazo.websiteshortcut;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class Website extends RealmObject {
    /**
     * Indexed primary key, so each stored Website must carry a distinct id.
     */
    private @PrimaryKey @Index long website_id;
    private @Required String website_name;
    private @Required String website_url;
    private @Required String website_category;
    private String website_image_uri;
    private Boolean website_is_favorite;
    private @Required Date website_update_time;

    public Website(){
        super();
        // New records start as non-favorites. getIsFavorite unboxes this Boolean, so callers must
        // not set it to null.
        website_is_favorite = false;
    }

    public void setId(long value){website_id = value;}

    public void setName(String value){website_name = value;}

    public void setUrl(String value){website_url = value;}

    public void setUri(String value){website_image_uri = value;}

    public void setCategory(String value){website_category = value;}

    public void setIsFavorite(Boolean value){website_is_favorite = value;}

    public void setUpdateTime(Date value){website_update_time = value;}

    public long getId(){return website_id;}

    public String getName(){return website_name;}

    public String getUrl(){return website_url;}

    public String getCategory(){return website_category;}

    public boolean getIsFavorite(){return website_is_favorite;}

    public String getUri(){return website_image_uri;}

    public Date getUpdateTime(){return website_update_time;}
}

package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.Announcement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;


/**
 * Stores announcements and picks those a given user and device should see.
 */
public abstract class PicDao {

    public abstract void saveAll(Collection<Announcement> collection);

    public abstract List<Announcement> getAll() throws IOException;

    protected abstract List<Announcement> queryPics(Date date) throws IOException;

    public abstract void clearAll();

    public abstract void updateSaved(String key, boolean saved);


}

package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.Splash;
import io.moreless.tide2.model.SplashRecord;

import java.io.IOException;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public abstract class PresetPicker {
    public abstract List<Splash> getAllItems() throws IOException, ParseException;

    public abstract List<Splash> getItemsForDate(Date date) throws IOException, ParseException;

    protected abstract List<SplashRecord> getByIds(List<String> ids);

    public abstract void saveItems(final Collection<Splash> items);

    public abstract void clearItems();
}

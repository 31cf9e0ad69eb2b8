package io.moreless.tide2.model;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * The answer to liking or unliking a daily picture: the dates ("yyyy-MM-dd") the user now likes.
 */
public final class FavoriteDailyPics {
    @Json(name = "dates")
    private final List<String> dates;

    public FavoriteDailyPics(List<String> dates) {
        this.dates = dates;
    }

    public final List<String> getDates() {
        return dates;
    }
}

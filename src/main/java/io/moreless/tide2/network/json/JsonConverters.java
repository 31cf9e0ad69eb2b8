package io.moreless.tide2.network.json;

import com.squareup.moshi.Types;

import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.model.Announcement;
import io.moreless.tide2.model.AppLabel;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.model.IsoDate;
import io.moreless.tide2.model.Playlist;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.model.Splash;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.model.time.TimeOfDay;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

public final class JsonConverters {
    public final AppLabel parsePayload(String payload) {
        try {
            if (payload == null) {
                return null;
            }
            return (AppLabel) MoshiProvider.INSTANCE.getMoshi().I(AppLabel.class).I(payload);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public final String payloadToJson(AppLabel payload) {
        return MoshiProvider.INSTANCE.getMoshi().I(AppLabel.class).I(payload);
    }

    public final List<Scene.Feature> parseItemList(String value) {
        try {
            if (value == null) {
                return null;
            }
            return (List) MoshiProvider.INSTANCE.getMoshi().I((Type) Types.I((Type) List.class, new Type[]{(Type) Scene.Feature.class})).I(value);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public final String itemListToJson(List<Scene.Feature> value) {
        if (value == null) {
            return null;
        }
        return MoshiProvider.INSTANCE.getMoshi().I((Type) Types.I((Type) List.class, new Type[]{(Type) Scene.Feature.class})).I(value);
    }

    public final List<Playlist> parseTagList(String value) {
        try {
            if (value == null) {
                return null;
            }
            return (List) MoshiProvider.INSTANCE.getMoshi().I((Type) Types.I((Type) List.class, new Type[]{(Type) Playlist.class})).I(value);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public final String tagListToJson(List<Playlist> value) {
        if (value == null) {
            return null;
        }
        return MoshiProvider.INSTANCE.getMoshi().I((Type) Types.I((Type) List.class, new Type[]{(Type) Playlist.class})).I(value);
    }

    public final int[] parseIntArray(String value) {
        if (value == null) {
            return null;
        }
        CharSequence sequence = (CharSequence) value;
        if (sequence.length() == 0) {
            return new int[0];
        }
        List<String> parts = StringsKt.l(sequence, new String[]{","}, false, 0, 6, null);
        Collection<Integer> numbers = new ArrayList<>(kotlin.collections.CollectionsKt.I(parts, 10));
        for (String part : parts) {
            numbers.add(Integer.parseInt(part));
        }
        return kotlin.collections.CollectionsKt.l(numbers);
    }

    public final String intArrayToJson(int[] value) {
        return value != null ? kotlin.collections.ArraysKt.I(value, (CharSequence) ",", (CharSequence) null, (CharSequence) null, 0, (CharSequence) null, (Function1) null, 62, (Object) null) : null;
    }

    public final List<String> parseStringList(String value) {
        if (value != null) {
            CharSequence sequence = (CharSequence) value;
            if (sequence.length() != 0) {
                return StringsKt.l(sequence, new String[]{","}, false, 0, 6, null);
            }
        }
        return null;
    }

    public final String stringListToJson(List<String> value) {
        return value != null ? kotlin.collections.CollectionsKt.I((Iterable) value, (CharSequence) ",", (CharSequence) null, (CharSequence) null, 0, (CharSequence) null, (Function1) null, 62, (Object) null) : null;
    }

    public final Splash.SplashVersions parseStringWrapper(String value) {
        if (value != null) {
            CharSequence sequence = (CharSequence) value;
            if (sequence.length() != 0) {
                return new Splash.SplashVersions(StringsKt.l(sequence, new String[]{","}, false, 0, 6, null));
            }
        }
        return null;
    }

    public final String stringWrapperToJson(Splash.SplashVersions value) {
        List<String> versions;
        return value != null && (versions = value.getAndroid()) != null ? kotlin.collections.CollectionsKt.I((Iterable) versions, (CharSequence) ",", (CharSequence) null, (CharSequence) null, 0, (CharSequence) null, (Function1) null, 62, (Object) null) : null;
    }

    public final Splash.SplashResource parseEntry(String value) throws IOException {
        if (value != null && ((CharSequence) value).length() != 0) {
            return (Splash.SplashResource) MoshiProvider.INSTANCE.getMoshi().I(Splash.SplashResource.class).I(value);
        }
        return null;
    }

    public final String entryToJson(Splash.SplashResource value) {
        if (value == null) {
            return null;
        }
        return MoshiProvider.INSTANCE.getMoshi().I(Splash.SplashResource.class).I(value);
    }

    public final List<FocusRecord.Interruption> parseRangeList(String value) {
        if (value != null) {
            CharSequence sequence = (CharSequence) value;
            if (sequence.length() != 0) {
                List<String> ranges = StringsKt.l(sequence, new String[]{","}, false, 0, 6, null);
                Collection<FocusRecord.Interruption> interruptions = new ArrayList<>(kotlin.collections.CollectionsKt.I(ranges, 10));
                for (String range : ranges) {
                    List<String> bounds = StringsKt.I((CharSequence) range, new char[]{'-'}, false, 2, 2, null);
                    interruptions.add(new FocusRecord.Interruption(Long.parseLong(bounds.get(0)), Long.parseLong(bounds.get(1))));
                }
                return (List<FocusRecord.Interruption>) interruptions;
            }
        }
        return null;
    }

    public final String rangeListToJson(List<FocusRecord.Interruption> value) {
        return value != null ? kotlin.collections.CollectionsKt.I((Iterable) value, (CharSequence) ",", (CharSequence) null, (CharSequence) null, 0, (CharSequence) null, (Function1) InterruptionSelector.INSTANCE, 30, (Object) null) : null;
    }

    public final List<FocusRecord.UsedScene> parseTripleList(String value) {
        if (value != null) {
            CharSequence sequence = (CharSequence) value;
            if (sequence.length() != 0) {
                List<String> entries = StringsKt.l(sequence, new String[]{","}, false, 0, 6, null);
                Collection<FocusRecord.UsedScene> scenes = new ArrayList<>(kotlin.collections.CollectionsKt.I(entries, 10));
                for (String entry : entries) {
                    List<String> fields = StringsKt.I((CharSequence) entry, new char[]{':', '-'}, false, 3, 2, null);
                    scenes.add(new FocusRecord.UsedScene(fields.get(0), Long.parseLong(fields.get(1)), Long.parseLong(fields.get(2))));
                }
                return (List<FocusRecord.UsedScene>) scenes;
            }
        }
        return null;
    }

    public final String tripleListToJson(List<FocusRecord.UsedScene> value) {
        return value != null ? kotlin.collections.CollectionsKt.I((Iterable) value, (CharSequence) ",", (CharSequence) null, (CharSequence) null, 0, (CharSequence) null, (Function1) SceneSelector.INSTANCE, 30, (Object) null) : null;
    }

    public final Map<String, DailyPic.Content> parseIntervalMap(String value) {
        try {
            if (value == null) {
                return null;
            }
            return (Map) MoshiProvider.INSTANCE.getMoshi().I((Type) Types.I((Type) Map.class, (Type) String.class, (Type) DailyPic.Content.class)).I(value);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public final String intervalMapToJson(Map<String, DailyPic.Content> value) {
        if (value == null) {
            return null;
        }
        return MoshiProvider.INSTANCE.getMoshi().I((Type) Types.I((Type) Map.class, (Type) String.class, (Type) DailyPic.Content.class)).I(value);
    }

    public final Map<String, Announcement.Content> parseLayerMap(String value) throws IOException {
        if (value == null) {
            return null;
        }
        return (Map) MoshiProvider.INSTANCE.getMoshi().I((Type) Types.I((Type) Map.class, (Type) String.class, (Type) Announcement.Content.class)).I(value);
    }

    public final String layerMapToJson(Map<String, Announcement.Content> value) {
        if (value == null) {
            return null;
        }
        return MoshiProvider.INSTANCE.getMoshi().I((Type) Types.I((Type) Map.class, (Type) String.class, (Type) Announcement.Content.class)).I(value);
    }

    public final DailyPic.Watermark parseInterval(String value) {
        try {
            if (value == null) {
                return null;
            }
            return (DailyPic.Watermark) MoshiProvider.INSTANCE.getMoshi().I(DailyPic.Watermark.class).I(value);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public final String watermarkToJson(DailyPic.Watermark value) {
        if (value == null) {
            return null;
        }
        return MoshiProvider.INSTANCE.getMoshi().I(DailyPic.Watermark.class).I(value);
    }

    public final Date millisToDate(long value) {
        return new Date(value);
    }

    public final long dateToMillis(Date date) {
        return date != null ? date.getTime() : -1L;
    }

    public final TimeOfDay parseTime(String time) {
        return TimeOfDay.Companion.parse(time);
    }

    public final String timeToJson(TimeOfDay time) {
        return time.toString();
    }

    public final Duration durationFromMillis(long millis) {
        return new Duration(millis);
    }

    public final long durationToMillis(Duration duration) {
        return duration.getTimeMillis();
    }

    public final IsoDate parseDateTime(String time) throws ParseException {
        if (time != null && ((CharSequence) time).length() != 0) {
            return IsoDate.companion.parse(time);
        }
        return null;
    }

    public final String formatDateTime(IsoDate value) {
        return value != null ? value.format() : null;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

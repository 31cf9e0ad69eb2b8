// Stand-in for the Paging library's PagedList (android.arch.paging, served only from Google's
// repository, not here): a list loaded page by page from a DataSource. Items not loaded yet read
// as null placeholders. The first load runs where the list is made (a background thread, see
// LivePagedListBuilder); loadAround(index) then loads, on that background thread, the pages within
// a page of the index that are missing, and the results join the list on the main thread, where
// its callbacks hear of the changed, inserted and removed items. A PositionalDataSource list has
// the total size the source gave; an ItemKeyedDataSource list grows before and after what is loaded
// until the source gives no more.
package android.arch.paging;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class PagedList<T> extends AbstractList<T> {
    static final Executor BACKGROUND = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "paging");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Hears which items of a PagedList changed after a load. */
    public abstract static class Callback {
        public abstract void onChanged(int position, int count);

        public abstract void onInserted(int position, int count);

        public abstract void onRemoved(int position, int count);
    }

    final int pageSize;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();

    PagedList(int pageSize) {
        this.pageSize = pageSize;
    }

    @SuppressWarnings("unchecked")
    static <T> PagedList<T> create(DataSource<?, T> dataSource, int pageSize) {
        if (dataSource instanceof PositionalDataSource) {
            return new TiledPagedList<>((PositionalDataSource<T>) dataSource, pageSize);
        }
        return new ContiguousPagedList<>((ItemKeyedDataSource<Object, T>) dataSource, pageSize);
    }

    /** Loads the missing pages near index, if any; call it on the main thread. */
    public abstract void loadAround(int index);

    /** Adds a callback for later changes (the real one holds it weakly; the snapshot is not diffed here). */
    public void addWeakCallback(List<T> previousSnapshot, Callback callback) {
        addCallback(callback);
    }

    public void removeWeakCallback(Callback callback) {
        removeCallback(callback);
    }

    void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    void notifyChanged(int position, int count) {
        if (count > 0) {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onChanged(position, count);
            }
        }
    }

    void notifyInserted(int position, int count) {
        if (count > 0) {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onInserted(position, count);
            }
        }
    }

    void notifyRemoved(int position, int count) {
        if (count > 0) {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onRemoved(position, count);
            }
        }
    }

    // Runs a load on the background thread; its callback hands the result to the main thread.
    void load(Runnable backgroundLoad) {
        BACKGROUND.execute(backgroundLoad);
    }

    /** A PositionalDataSource list: its total size from the first load, pages filled in by position. */
    static final class TiledPagedList<T> extends PagedList<T> {
        private final PositionalDataSource<T> source;
        private final List<T> items = new ArrayList<>();
        private boolean[] requestedPages = new boolean[0];

        TiledPagedList(PositionalDataSource<T> source, int pageSize) {
            super(pageSize);
            this.source = source;
            source.loadInitial(new PositionalDataSource.LoadInitialParams(0, pageSize * 3),
                    new PositionalDataSource.LoadInitialCallback<T>() {
                        @Override
                        public void onResult(List<T> data, int position, int totalCount) {
                            for (int i = 0; i < totalCount; i++) {
                                items.add(null);
                            }
                            place(data, position);
                            requestedPages = new boolean[(totalCount + TiledPagedList.this.pageSize - 1)
                                    / TiledPagedList.this.pageSize];
                            // Pages the first load filled whole are not loaded again.
                            for (int page = 0; page < requestedPages.length; page++) {
                                int start = page * TiledPagedList.this.pageSize;
                                int end = Math.min(totalCount, start + TiledPagedList.this.pageSize);
                                requestedPages[page] = start >= position && end <= position + data.size();
                            }
                        }
                    });
        }

        @Override
        public T get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public void loadAround(int index) {
            int first = Math.max(0, (index - pageSize) / pageSize);
            int last = Math.min(requestedPages.length - 1, (index + pageSize) / pageSize);
            for (int page = first; page <= last; page++) {
                if (!requestedPages[page]) {
                    requestedPages[page] = true;
                    loadPage(page * pageSize, Math.min(pageSize, items.size() - page * pageSize));
                }
            }
        }

        private void loadPage(final int start, final int count) {
            load(new Runnable() {
                @Override
                public void run() {
                    source.loadRange(new PositionalDataSource.LoadRangeParams(start, count),
                            new PositionalDataSource.LoadRangeCallback<T>() {
                                @Override
                                public void onResult(final List<T> data) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyChanged(start, place(data, start));
                                        }
                                    });
                                }
                            });
                }
            });
        }

        // Puts the items in from position on and answers how many went in.
        private int place(List<T> data, int position) {
            int count = Math.min(data.size(), items.size() - position);
            for (int i = 0; i < count; i++) {
                items.set(position + i, data.get(i));
            }
            return count;
        }
    }

    /** An ItemKeyedDataSource list: loaded items, with placeholders before and after them. */
    static final class ContiguousPagedList<T> extends PagedList<T> {
        private final ItemKeyedDataSource<Object, T> source;
        private final List<T> loaded = new ArrayList<>();
        private int leadingNulls;
        private int trailingNulls;
        private boolean prepending;
        private boolean appending;
        private boolean prependDone;
        private boolean appendDone;

        ContiguousPagedList(ItemKeyedDataSource<Object, T> source, int pageSize) {
            super(pageSize);
            this.source = source;
            source.loadInitial(new ItemKeyedDataSource.LoadInitialParams<>(null, pageSize * 3),
                    new ItemKeyedDataSource.LoadInitialCallback<T>() {
                        @Override
                        public void onResult(List<T> data, int position, int totalCount) {
                            loaded.addAll(data);
                            leadingNulls = position;
                            trailingNulls = Math.max(0, totalCount - position - data.size());
                        }

                        @Override
                        public void onResult(List<T> data) {
                            loaded.addAll(data);
                        }
                    });
            prependDone = appendDone = loaded.isEmpty();
        }

        @Override
        public T get(int index) {
            int inLoaded = index - leadingNulls;
            if (index < 0 || index >= size()) {
                throw new IndexOutOfBoundsException("Index " + index + ", size " + size());
            }
            return inLoaded >= 0 && inLoaded < loaded.size() ? loaded.get(inLoaded) : null;
        }

        @Override
        public int size() {
            return leadingNulls + loaded.size() + trailingNulls;
        }

        @Override
        public void loadAround(int index) {
            if (!appendDone && !appending && index >= leadingNulls + loaded.size() - pageSize) {
                appending = true;
                final Object key = source.getKey(loaded.get(loaded.size() - 1));
                load(new Runnable() {
                    @Override
                    public void run() {
                        source.loadAfter(new ItemKeyedDataSource.LoadParams<>(key, pageSize), onMain(true));
                    }
                });
            }
            if (!prependDone && !prepending && index <= leadingNulls + pageSize) {
                prepending = true;
                final Object key = source.getKey(loaded.get(0));
                load(new Runnable() {
                    @Override
                    public void run() {
                        source.loadBefore(new ItemKeyedDataSource.LoadParams<>(key, pageSize), onMain(false));
                    }
                });
            }
        }

        private ItemKeyedDataSource.LoadCallback<T> onMain(final boolean after) {
            return new ItemKeyedDataSource.LoadCallback<T>() {
                @Override
                public void onResult(final List<T> data) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (after) {
                                append(data);
                            } else {
                                prepend(data);
                            }
                        }
                    });
                }
            };
        }

        private void append(List<T> data) {
            appending = false;
            int end = leadingNulls + loaded.size();
            if (data.isEmpty()) {
                // The source has no more: the placeholders after the items go.
                appendDone = true;
                int removed = trailingNulls;
                trailingNulls = 0;
                notifyRemoved(end, removed);
                return;
            }
            int replaced = Math.min(trailingNulls, data.size());
            loaded.addAll(data);
            trailingNulls -= replaced;
            notifyChanged(end, replaced);
            notifyInserted(end + replaced, data.size() - replaced);
        }

        private void prepend(List<T> data) {
            prepending = false;
            if (data.isEmpty()) {
                // The source has no more: the placeholders before the items go.
                prependDone = true;
                int removed = leadingNulls;
                leadingNulls = 0;
                notifyRemoved(0, removed);
                return;
            }
            int replaced = Math.min(leadingNulls, data.size());
            leadingNulls -= replaced;
            loaded.addAll(0, data);
            // The last items take the placeholders' places; the first ones come in before them.
            notifyChanged(leadingNulls, replaced);
            notifyInserted(leadingNulls, data.size() - replaced);
        }
    }
}

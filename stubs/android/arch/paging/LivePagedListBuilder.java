// Stand-in for the Paging library's LivePagedListBuilder (see PagedList): a LiveData that, once
// observed, makes a DataSource from the factory and a PagedList of it on a background thread.
package android.arch.paging;

import android.arch.lifecycle.LiveData;

public final class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> factory;
    private final int pageSize;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> factory, int pageSize) {
        this.factory = factory;
        this.pageSize = pageSize;
    }

    public LiveData<PagedList<Value>> build() {
        return new LiveData<PagedList<Value>>() {
            private boolean started;

            @Override
            protected void onActive() {
                if (started) {
                    return;
                }
                started = true;
                PagedList.BACKGROUND.execute(new Runnable() {
                    @Override
                    public void run() {
                        postValue(PagedList.create(factory.create(), pageSize));
                    }
                });
            }
        };
    }
}

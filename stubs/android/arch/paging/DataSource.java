// Stand-in for the Paging library's DataSource (android.arch.paging, served only from Google's
// repository, not here): a source of pages of items for a PagedList, made by a Factory.
package android.arch.paging;

public abstract class DataSource<Key, Value> {
    DataSource() {
    }

    /** Makes a DataSource; the paging library asks for a new one for each PagedList. */
    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }
}

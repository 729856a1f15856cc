package net.galneria.khotaba.realm_helper;

import android.app.Activity;
import android.app.Application;

import io.realm.Realm;
import io.realm.RealmResults;

import net.galneria.khotaba.Model.FavoriteItem;
import net.galneria.khotaba.Model.PrayTimeItem;
import net.galneria.khotaba.listener.RemoveFavoriteListener;

/**
 * Reads and deletes the stored favorites and the stored prayer timetable. Each with(...) works on
 * the default Realm and does not use its argument, so it may be null (an adapter asks before its
 * activity field is set).
 */
public class RealmController {

    /**
     * Favorite types: 1 khotabaa and preachers, 2 mosques.
     */
    private static final int TYPE_KHOTABAA = 1;
    private static final int TYPE_MOSQUE = 2;

    private final Realm realm;

    private RealmController() {
        realm = Realm.getDefaultInstance();
    }

    public static RealmController with(Activity activity) {
        return new RealmController();
    }

    public static RealmController with(Application application) {
        return new RealmController();
    }

    public RealmResults<FavoriteItem> getFavorites() {
        return realm.where(FavoriteItem.class).findAll();
    }

    public RealmResults<FavoriteItem> getKhotabaaFavorites() {
        return realm.where(FavoriteItem.class).equalTo("type", TYPE_KHOTABAA).findAll();
    }

    public RealmResults<FavoriteItem> getMosqueFavorites() {
        return realm.where(FavoriteItem.class).equalTo("type", TYPE_MOSQUE).findAll();
    }

    /**
     * Deletes every favorite with this id and type in one transaction, then tells the listener.
     */
    public void deleteFavorite(final int id, final int type, RemoveFavoriteListener removeFavoriteListener) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(FavoriteItem.class).equalTo("id", id).equalTo("type", type).findAll().deleteAllFromRealm();
            }
        });
        removeFavoriteListener.success(true);
    }

    public RealmResults<PrayTimeItem> getPrayTime() {
        return realm.where(PrayTimeItem.class).findAll();
    }
}

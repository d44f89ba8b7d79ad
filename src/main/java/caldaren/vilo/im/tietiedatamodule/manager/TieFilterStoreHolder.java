/*
 * Holder class whose initialisation creates the TieFilterStoreManager singleton on first access.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

/**
 * 持有贴贴商店管理类的单例
 */
class TieFilterStoreHolder {

    static final TieFilterStoreManager INSTANCE = new TieFilterStoreManager();

}

/*
 * Lists the lifecycle states of a package row. PackageRecord stores each state by name in the
 * state column and reads it back with valueOf, so renaming a constant makes old rows unreadable,
 * while reordering constants is harmless.
 */
package com.zenlalio.android.gamecenter.provider;

public enum PackageState {
        INITIAL,
        INSTALL_DOWNLOADING,
        INSTALL_DOWNLOAD_FAILED,
        INSTALL_WAIT,
        INSTALL_FAILED,
        
        UPDATE_DOWNLOADING,
        UPDATE_DOWNLOAD_FAILED,
        UPDATE_WAIT,
        UPDATE_FAILED,        
        
        
        DOWNLOADED,
        DOWNLOADED_INSTALLING,
        UPDATED_INSTALLING,
        INSTALL_DOWNLOADING_PAUSED,
        UPDATE_DOWNLOADING_PAUSED,        
        ;
        /**
         * Unlike PackageRecord.isDownloading, paused downloads count here.
         */
        public boolean isDownloading() {
            return this == INSTALL_DOWNLOADING
                    || this == UPDATE_DOWNLOADING
                    || this == INSTALL_DOWNLOADING_PAUSED
                    || this == UPDATE_DOWNLOADING_PAUSED;
        }
        
        public boolean isWaiting() {
            return this == INSTALL_WAIT || this == UPDATE_WAIT;
        }
        
        public boolean isInstalling() {
            return this == DOWNLOADED_INSTALLING || this == UPDATED_INSTALLING;
        }
}

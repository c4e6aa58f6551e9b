/*
 * Wraps a cursor that must also be a CrossProcessCursor, forwarding fillWindow, getWindow and
 * onMove to it, while denyUpdate and denyDelete throw SecurityException instead of returning.
 */
package com.zenlalio.android.gamecenter.provider;

import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

public class ReadOnlyCursor extends CursorWrapper implements CrossProcessCursor {
   private CrossProcessCursor wrappedCursor;

   public ReadOnlyCursor(Cursor cursor) {
      super(cursor);
      // The cast throws ClassCastException when the given cursor does not implement
      // CrossProcessCursor.
      this.wrappedCursor = (CrossProcessCursor)cursor;
   }

   public boolean denyUpdate() {
      throw new SecurityException("cursors are read-only");
   }

   public boolean denyDelete() {
      throw new SecurityException("cursors are read-only");
   }

   @Override
   public void fillWindow(int position, CursorWindow window) {
      this.wrappedCursor.fillWindow(position, window);
   }

   @Override
   public CursorWindow getWindow() {
      return this.wrappedCursor.getWindow();
   }

   @Override
   public boolean onMove(int oldPosition, int newPosition) {
      return this.wrappedCursor.onMove(oldPosition, newPosition);
   }
}

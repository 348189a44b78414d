/*
 * Tracks the caps lock mode through a lazily created instance and notifies observers with the
 * argument "CAPSLOCK" on every mode set.
 */
package app.keyboard.state;

import java.util.Observable;

public final class CapsLockManager extends Observable {
   public static CapsLockManager instance;
   /**
    * Because this field is static, the mode is shared by every instance, not just the one returned
    * by getInstance.
    */
   public static CapsLockMode mode;

   public CapsLockManager() {
      this.setMode(CapsLockManager.CapsLockMode.OFF);
   }

   public static CapsLockManager getInstance() {
      if(instance == null) {
         instance = new CapsLockManager();
      }

      return instance;
   }

   /**
    * Observers are notified even when the new mode equals the current one.
    */
   public void setMode(CapsLockManager.CapsLockMode newMode) {
      mode = newMode;
      this.setChanged();
      this.notifyObservers("CAPSLOCK");
   }

   public void cycleMode() {
      this.setMode(mode.next());
   }

   public CapsLockManager.CapsLockMode getMode() {
      return mode;
   }

   public boolean isMode(CapsLockManager.CapsLockMode other) {
      return mode.equals(other);
   }

   public static enum CapsLockMode {
      OFF,
      AUTO,
      ON;

      // Following mode, wrapping around after the last one
      public CapsLockManager.CapsLockMode next() {
         return values()[(this.ordinal() + 1) % values().length];
      }
   }
}

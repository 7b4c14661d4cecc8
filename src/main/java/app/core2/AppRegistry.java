/*
 * Gives the whole process one registry from which code reaches the current display, environment,
 * int listener and database access. Each of these is stored and read through plain setters and
 * getters, and a getter returns null until its setter has run. All fields are volatile, so a value
 * set on one thread is seen by readers on other threads.
 */
package app.core2;

import ui.Display;

public class AppRegistry {
   /**
    * Volatile, so the double-checked creation in getInstance never hands out a partly built
    * registry.
    */
   private static volatile AppRegistry instance;
   private volatile Display display;
   private volatile AppEnvironment environment;
   private volatile IntListener listener;
   private volatile DbAccess database;

   private AppRegistry() {
   }

   /**
    * Checks once without the lock and again inside it, so threads racing on first use still create
    * only one registry.
    */
   public static AppRegistry getInstance() {
      if(instance == null) {
         synchronized(AppRegistry.class) {
            if(instance == null) {
               instance = new AppRegistry();
            }
         }
      }

      return instance;
   }

   public void setListener(IntListener listener) {
      this.listener = listener;
   }

   public void setDisplay(Display display) {
      this.display = display;
   }

   public DbAccess getDatabase() {
      return this.database;
   }

   public Display getDisplay() {
      return this.display;
   }

   public IntListener getListener() {
      return this.listener;
   }

   public void setEnvironment(AppEnvironment environment) {
      this.environment = environment;
   }

   public AppEnvironment getEnvironment() {
      return this.environment;
   }

   public void setDatabase(DbAccess database) {
      this.database = database;
   }
}

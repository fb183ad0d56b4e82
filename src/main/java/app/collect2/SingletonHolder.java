/*
 * getInstance builds the shared instance on its first call, holding the class lock throughout.
 */
package app.collect2;

public final class SingletonHolder {

  public static SingletonHolder instance = null;

  public static synchronized SingletonHolder getInstance() {
    if (instance == null)
      instance = new SingletonHolder();
    return instance;
  }

}

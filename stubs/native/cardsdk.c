/*
 * Stand-in for libcardsdk.so, the card SDK's native library that com.soldavan.cardsdk.AppConfig loads
 * (System.loadLibrary("cardsdk")). Its JNI methods are supplied by the Java stand-in
 * stubs/java/com/soldavan/cardsdk/Jni.java, so the library only has to load.
 */
int cardsdk_stub_loaded = 1;

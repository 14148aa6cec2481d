// Stand-in for the ThinkAndroid framework's TAApplication, which no registry serves: the base
// Application class of the ETC SDK's application; it adds nothing of its own here.
package com.lorvarix;

import android.app.Application;

public class TAApplication extends Application {
}

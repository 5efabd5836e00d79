// Device stand-in: there is no GPU under Robolectric, so the libGDX Android graphics report GL ES 2.0
// as available instead of asking EGL.
package com.bradario.bunnyevo.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}

// Device stand-in: the phone's GPU. GL calls succeed and draw nothing; ids count up, shaders
// compile and link, and the queried limits are those of a small GL ES 2.0 device.
package com.bradario.bunnyevo.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public class GlStandIn {
    private static final AtomicInteger ids = new AtomicInteger(1);

    public static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (method.getReturnType() == int.class) {
                            return ids.getAndIncrement();
                        }
                        if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                            IntBuffer out = (IntBuffer) args[1];
                            for (int i = 0; i < (Integer) args[0]; i++) {
                                out.put(out.position() + i, ids.getAndIncrement());
                            }
                        }
                        return null;
                    }
                    switch (name) {
                        case "glGetShaderiv":
                        case "glGetProgramiv":
                            int status = (Integer) args[1];
                            // Status queries always pass here, and any other query gives 0.
                            boolean ok = status == GL20.GL_COMPILE_STATUS || status == GL20.GL_LINK_STATUS
                                    || status == GL20.GL_VALIDATE_STATUS;
                            ((IntBuffer) args[2]).put(((IntBuffer) args[2]).position(), ok ? 1 : 0);
                            return null;
                        case "glGetIntegerv":
                            // Any query other than the maximum texture size gets 16, where a real
                            // GL driver reports each limit of the device.
                            int limit = (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 16;
                            ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position(), limit);
                            return null;
                        case "glGetString":
                            // Every name gets this one string, unlike real glGetString, which
                            // answers vendor, renderer, version and extensions separately.
                            return "OpenGL ES 2.0";
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "GlStandIn";
                        default:
                            return defaultValue(method.getReturnType());
                    }
                });
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) {
                        return "OpenGL ES 2.0";
                    }
                    return defaultValue(method.getReturnType());
                });
    }

    private static Object defaultValue(Class<?> type) {
        if (type == String.class) return "";
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        return null;
    }
}

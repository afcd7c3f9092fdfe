/*
 * Platform that sets the ALPN protocol list and reads back the negotiated protocol through two
 * reflected methods passed to its constructor. configureTlsExtensions converts the protocol list
 * to names and sets them on the socket's SSL parameters. getSelectedProtocol reads the result,
 * mapping a null or empty answer to null. Reflection failures in either method surface as an
 * AssertionError.
 */
package okhttp3.internal.platform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public final class AndroidSslPlatform extends Platform {
    /**
     * Invoked on an SSLParameters object with a single String array argument.
     */
    public final Method setAlpnProtocols;
    /**
     * Invoked on the socket with no arguments and expected to return a String or null.
     */
    public final Method getSelectedProtocol;

    public AndroidSslPlatform(Method setAlpnProtocols, Method getSelectedProtocol) {
        this.setAlpnProtocols = setAlpnProtocols;
        this.getSelectedProtocol = getSelectedProtocol;
    }

    @Override public void configureTlsExtensions(SSLSocket sslSocket, String serverName, List<Protocol> protocols) {
        try {
            SSLParameters sslParameters = sslSocket.getSSLParameters();
            // The protocol list is turned into names and then into a String array, the form the
            // reflected setter is called with.
            List<String> strings = Platform.Companion.alpnProtocolNames(protocols);
            setAlpnProtocols.invoke(sslParameters, new Object[] { strings.toArray(new String[strings.size()]) });
            // The parameters are written back to the socket, since changes to the SSLParameters
            // object take effect only once they are set on it.
            sslSocket.setSSLParameters(sslParameters);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are rethrown as an AssertionError, so callers never see checked
            // reflection exceptions.
            throw new AssertionError("unable to set ssl parameters", e);
        }
    }

    @Override public String getSelectedProtocol(SSLSocket socket) {
        try {
            String alpnResult = (String) getSelectedProtocol.invoke(socket);

            // Both null and an empty string are reported as null, so callers have a single value
            // meaning no protocol was selected.
            if (alpnResult == null || alpnResult.equals("")) {
                return null;
            }

            return alpnResult;

        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError("unable to get selected protocols", e);
        }
    }

}

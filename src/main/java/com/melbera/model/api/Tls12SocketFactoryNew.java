/*
 * Wraps another SSLSocketFactory so that every SSLSocket it creates is limited to TLS 1.2. Each of
 * the five createSocket overloads here delegates to the wrapped factory and passes the result
 * through patch(). Cipher suite queries go straight to the wrapped factory.
 * enableTls12OnPreLollipop installs it on OkHttp clients below SDK 22.
 */
package com.melbera.model.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Tls12SocketFactoryNew extends SSLSocketFactory {
    @NotNull
    private static final String[] TLS_V12_ONLY = new String[]{"TLSv1.2"};
    @NotNull
    private final SSLSocketFactory delegate;
    @NotNull
    public static final Companion Companion = new Companion();

    public Tls12SocketFactoryNew(@NotNull SSLSocketFactory delegate) {
        super();
        this.delegate = delegate;
    }

    // Restricts SSL sockets to TLS 1.2
    private final Socket patch(Socket s) {
        // Non-SSL sockets pass through untouched. If the platform does not support TLSv1.2,
        // setEnabledProtocols throws IllegalArgumentException, and that escapes createSocket.
        if (s instanceof SSLSocket) {
            ((SSLSocket) s).setEnabledProtocols(TLS_V12_ONLY);
        }

        return s;
    }

    @Override
    @Nullable
    public Socket createSocket(@NotNull String host, int port) throws IOException {
        Socket socket = this.delegate.createSocket(host, port);
        return this.patch(socket);
    }

    @Override
    @Nullable
    public Socket createSocket(@NotNull String host, int port, @NotNull InetAddress localHost, int localPort) throws IOException {
        Socket socket = this.delegate.createSocket(host, port, localHost, localPort);
        return this.patch(socket);
    }

    @Override
    @Nullable
    public Socket createSocket(@NotNull InetAddress host, int port) throws IOException {
        Socket socket = this.delegate.createSocket(host, port);
        return this.patch(socket);
    }

    @Override
    @Nullable
    public Socket createSocket(@NotNull InetAddress address, int port, @NotNull InetAddress localAddress, int localPort) throws IOException {
        Socket socket = this.delegate.createSocket(address, port, localAddress, localPort);
        return this.patch(socket);
    }

    @Override
    @Nullable
    public Socket createSocket(@NotNull Socket s, @NotNull String host, int port, boolean autoClose) throws IOException {
        Socket socket = this.delegate.createSocket(s, host, port, autoClose);
        return this.patch(socket);
    }

    @Override
    @NotNull
    public String[] getDefaultCipherSuites() {
        String[] defaultCipherSuites = this.delegate.getDefaultCipherSuites();
        return defaultCipherSuites;
    }

    @Override
    @NotNull
    public String[] getSupportedCipherSuites() {
        String[] supportedCipherSuites = this.delegate.getSupportedCipherSuites();
        return supportedCipherSuites;
    }

    /**
     * Holds no members and only backs the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}

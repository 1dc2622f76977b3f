/*
 * Supplies TLS sockets to Apache HttpClient. Sockets come from a TLS SSLContext that is created on
 * first use with the platform's default key and trust managers. Each connected or layered socket
 * has its host name checked with the browser-compatible verifier before it is returned. One shared
 * instance is exposed through getDefault, and all instances compare equal.
 */
package cn.alrovan.control;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 
 * http ssl socket工厂
 *
 */
public class  SslSocketFactory implements LayeredSocketFactory,SocketFactory{
	
    private static SocketFactory factory= new SslSocketFactory();
	
	private SSLContext sslContext = null;

	private static final X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

	/**
	 * On a host name mismatch the socket is closed before the IOException is rethrown, so the
	 * caller never receives the unverified socket.
	 */
	private static void verifyHostname(String host, SSLSocket sslSock) throws IOException {
		try {
			hostnameVerifier.verify(host, sslSock);
		} catch (IOException e) {
			try {
				sslSock.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
	}
	
	private static SSLContext createSslContext()throws IOException{
		try {
			SSLContext result = SSLContext.getInstance("TLS");
			// TLS context whose certificate decisions come from the platform's default trust managers.
			result.init(null, null,new SecureRandom());
			return result;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}
	
	private SSLContext getSslContext() throws IOException {
		// The context is created on first use and then reused for every socket this instance
		// makes.
		if (this.sslContext == null) {
			this.sslContext = createSslContext();
		}
		return this.sslContext;
	}

	@Override
	public Socket connectSocket(Socket sock,
			String host,
			int port,
			InetAddress localAddr,
			int localPort,
			HttpParams params) throws IOException {
		 
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);
		InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
		SSLSocket sslSock = null;
		if (sock != null) {
			sslSock = (SSLSocket) sock;
		} else {
			sslSock = (SSLSocket) createSocket();
		}
		// A local bind happens only when a local address or a positive port is given; a negative
		// port becomes 0, which lets the system choose one.
		if ((localAddr != null) || (localPort > 0)) {
			
			if (localPort < 0) {
				localPort = 0; 
				}
			InetSocketAddress isa = new InetSocketAddress(localAddr, localPort);
			sslSock.bind(isa);
		}
		// The connection timeout applies to connecting, the socket timeout is then set for reads,
		// and the host name is checked only once the socket is connected.
		sslSock.connect(remoteAddr, connTimeout);
		sslSock.setSoTimeout(soTimeout);
		verifyHostname(host, sslSock);
		return sslSock;
	
	}

	@Override
	public Socket createSocket() throws IOException {
			return getSslContext().getSocketFactory().createSocket();
	}

	
	@Override
	public boolean isSecure(Socket sock) {
		return true;
	}
	
	@Override
	public Socket createSocket(Socket socket,
			String host,
			int port,
			boolean autoClose) throws IOException {
				// Layers TLS over an existing socket; autoClose decides whether closing the TLS
				// socket also closes the underlying one.
				SSLSocket sslSock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
				verifyHostname(host, sslSock);
				return sslSock;
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by exact class, so all instances are interchangeable, and hashCode agrees by
		// using the class's hash.
		if ((o != null) && (o.getClass().equals(SslSocketFactory.class))) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return SslSocketFactory.class.hashCode();
	}
	public static SocketFactory getDefault(){
		return SslSocketFactory.factory;
	}

}

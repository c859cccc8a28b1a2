/*
 * Runs one HTTP request on a background thread with HttpURLConnection and reports each stage to an
 * IHttpCallback. run calls onStart, then the fixed pipeline in run_HttpURLConnection, then
 * onFinish. Subclasses hook the pipeline by overriding checkParameters,
 * createRuntimeRequestHeaders, handleResponseHeaders, readResponseData and handleException; the
 * base version buffers the whole body in memory. Cancellation is cooperative: checkInterrput
 * compares the task state at fixed points and turns CANCEL, PAUSE or TIMEOUT into an
 * InterruptedException.
 */
package com.android.base.component.downloader;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.base.component.task.BaseTask;
import com.android.base.component.task.ITask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.methods.HttpRequestBase;

public class HttpRequestTask extends BaseTask {
	
	protected IHttpRequest mRequest;
	/**
	 * volatile so a callback swapped through setCallback is seen by the thread running the task.
	 */
	protected volatile IHttpCallback mCallback;
    /**
     * Buffer size for the stream wrappers around both the request body and the response.
     */
    protected static int DEFAULT_BUFFER_SIZE = 8 * 1024;
    /**
     * Set only by the HttpRequestBase variant of setRequestHeaders, from a Content-Length runtime
     * header.
     */
    private long contentLength = -1;
	
	
    public HttpRequestTask(IHttpRequest request, IHttpCallback callback) {
        this.mRequest = request;
        this.mCallback = callback;
    }
    
    public IHttpRequest getHttpRequest() {
        return mRequest;
    }
    public IHttpCallback getCallback() {
        return mCallback;
    }
    
    public void setCallback(IHttpCallback callback) {
        mCallback = callback;
    }
    
    @Override
    public void run() {
        // Lowers the priority of the thread running the task to Android's background level.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        
        mCallback.onStart(mRequest);
        // Never throws, because every Throwable is routed to handleException, so onFinish below
        // runs after success, error and cancel alike.
        run_HttpURLConnection();
        mCallback.onFinish(mRequest);
    }
    
    protected void run_HttpURLConnection() {
        HttpURLConnection httpConn = null;
        InputStream is = null;
        try {
            // Order matters: parameters are checked before any connection exists, and properties
            // and headers must be set before connect.
            checkParameters();
            httpConn = createConnection();
            setConnectionProperty(httpConn);
            setRequestHeaders(httpConn);
            // First cancellation point, before any network traffic.
            checkInterrput();
            httpConn.connect();
            // A body is written only for methods that Request.canOutput allows;
            // setConnectionProperty enabled output for the same methods.
            if (Request.canOutput(mRequest.getRequestMethod())) {
                OutputStream os = new BufferedOutputStream(httpConn.getOutputStream(), DEFAULT_BUFFER_SIZE);
                if (isWriteWithGzip()) {
                    // The gzip stream wraps the buffered stream, so closing it writes the gzip
                    // trailer and then closes the connection's stream.
                    os = new GZIPOutputStream(os);
                }
                writeBody(os);
                os.flush();
                os.close();
            }
            checkInterrput();
            // getResponseCode blocks until the server answers or the read timeout expires.
            int code = httpConn.getResponseCode();
            IResponse resp = createResponse();
            resp.setResponseCode(code);
            // Set the response headers
            Map<String, String> headers = new HashMap<String, String>();
            Map<String, List<String>> headerFields = httpConn.getHeaderFields();
            // Names are stored lowercased. The status line has a null key and is skipped.
            // getHeaderField by name gives the last value of a repeated header.
            for (Map.Entry<String, List<String>> entry: headerFields.entrySet()) {
                if (entry.getKey() != null) {
                    headers.put(entry.getKey().toLowerCase(Locale.US),
                            httpConn.getHeaderField(entry.getKey()));
                }
            }
            resp.setHeaderFields(headers);
            // The subclass hook runs before onResponseCode, so a download has its file name and
            // total size fixed when the callback sees the response.
            handleResponseHeaders(resp);
            mCallback.onResponseCode(mRequest, resp);
            
            try {
                is = httpConn.getInputStream();
            } catch (FileNotFoundException e) {
                // getInputStream() throws FileNotFoundException for error status codes,
                // the response body is then read from the error stream.
                is = httpConn.getErrorStream();
            }
            // The body is unzipped only when Content-Encoding is gzip.
            if ("gzip".equalsIgnoreCase(httpConn.getContentEncoding())) { 
                is = new GZIPInputStream(is);
            }
            InputStream bis = new BufferedInputStream(is, DEFAULT_BUFFER_SIZE);
            readResponseData(bis, resp);
            mCallback.onResult(mRequest, resp);
            // FINISH is set only after readResponseData and onResult complete without an
            // exception.
            setState(ITask.State.FINISH);
        } catch (Throwable tr) {
            handleException(tr);
        } finally {
            // Runs on every path, including failures before the connection or stream exist, hence
            // the null checks.
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Check parameters<p>
     */
    protected void checkParameters() throws Exception {
        // An empty or null URL fails before any connection is opened and reaches handleException
        // as an error.
        if (TextUtils.isEmpty(mRequest.getRequestUrl())) {
            throw new Exception("URL is null");
        }
    }
    
    protected HttpURLConnection createConnection() throws MalformedURLException, 
            ProtocolException, IOException, Exception {
        HttpURLConnection httpConn = null;
        // parseURI re-escapes the path and query, and toASCIIString turns any non-ASCII characters
        // into percent escapes.
        URI uri = parseURI();
        URL url = new URL(uri.toASCIIString());
        // proxy is always null here, so both branches open a direct connection.
        Proxy proxy = null;
        
        if (url.getProtocol().toLowerCase(Locale.US).equals("https")) {
            httpConn = getHttpsConn(url, proxy);
        } else {
            httpConn = (HttpURLConnection) (proxy == null ? url.openConnection() : url
                    .openConnection(proxy));
        }
        return httpConn;
    }
    
    protected void setConnectionProperty(HttpURLConnection httpConn) throws Exception {
        // On API levels above HONEYCOMB_MR2 the request asks for the connection to be closed after
        // this response.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            httpConn.setRequestProperty("Connection", "close");
        }
        httpConn.setInstanceFollowRedirects(mRequest.isFollowRedirects());
        httpConn.setUseCaches(false);
        // An unknown method name makes setRequestMethod throw ProtocolException, which ends up in
        // handleException.
        httpConn.setRequestMethod(mRequest.getRequestMethod());
        httpConn.setConnectTimeout(mRequest.getConnectTimeout());
        httpConn.setReadTimeout(mRequest.getReadTimeout());
        
        if (Request.canOutput(mRequest.getRequestMethod())) {
            httpConn.setDoOutput(true);
        }
    }
    
    protected HttpURLConnection getHttpsConn(URL url, Proxy proxy) throws IOException {
        // Uses whatever default HTTPS socket factory is current, which usePlatformTrustByDefault
        // may have replaced.
        HttpsURLConnection httpsConn = (HttpsURLConnection) (proxy == null ? url.openConnection()
                : url.openConnection(proxy));
        return httpsConn;
    }
    
    // A trust manager that validates server certificate chains against the platform's trust store
    private TrustManager[] platformTrustManagers = new TrustManager[] { 
        new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[] {};
            }
    
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
            }
    
            // Each check builds a TrustManagerFactory from a null KeyStore, which loads the system
            // default store, and delegates to its first trust manager. Algorithm or store errors
            // are rethrown as CertificateException.
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                try {
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init((KeyStore) null);
                    ((X509TrustManager) tmf.getTrustManagers()[0]).checkServerTrusted(chain, authType);
                } catch (NoSuchAlgorithmException | KeyStoreException e) {
                    throw new CertificateException(e);
                }
            }
        }
    };
    
    @SuppressLint("TrulyRandom") 
    private SSLContext createPlatformTrustSSLContext() 
            throws NoSuchAlgorithmException, KeyManagementException {
         // No key managers are passed, so no client certificate is offered; the trust managers are
         // the ones above.
         SSLContext sc = SSLContext.getInstance("TLS");
         sc.init(null, platformTrustManagers, new SecureRandom());

         return sc;
    }
    
    /**
     * Changes the process-wide default for every HttpsURLConnection created afterwards, not just
     * this task. On failure the stack trace is printed and the previous default stays.
     */
    protected void usePlatformTrustByDefault() {
        try {
            SSLContext ssl = createPlatformTrustSSLContext();
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null body writes nothing, leaving the request body empty.
     */
    protected void writeBody(OutputStream os) throws Exception {
        byte[] body = mRequest.getBody();
        if (body != null) {
            os.write(body);
        }
    }
    
    /**
     * Request properties go first and runtime headers second, so a runtime header replaces a
     * request property of the same name, since setRequestProperty overwrites.
     */
    protected void setRequestHeaders(HttpURLConnection httpConn) {
        List<NameValuePair> headers = mRequest.getRequestProperties();
        if (headers != null) {
            for (NameValuePair nameValuePair : headers) {
                httpConn.setRequestProperty(nameValuePair.getName(),
                        nameValuePair.getValue());
            }
        }
        // Runtime request headers.
        headers = createRuntimeRequestHeaders();
        if (headers != null) {
            for (NameValuePair nameValuePair : headers) {
                httpConn.setRequestProperty(nameValuePair.getName(),
                        nameValuePair.getValue());
            }
        }
    }
    
    /**
     * The returned list must stay mutable because HttpDownloadTask appends a Range header to it.
     */
    protected List<NameValuePair> createRuntimeRequestHeaders() {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        if (isWriteWithGzip()) {
            headers.add(new NameValuePair("Content-Encoding", "gzip"));
        }
        return headers;
    }
    
    protected IResponse createResponse() throws ClassNotFoundException {
        return new Response();
    }
    
    /**
     * Empty hook; subclasses read headers here before onResponseCode fires.
     */
    protected void handleResponseHeaders(IResponse httpResp) throws Exception {
        
    }
    
    /**
     * Reads to end of stream and stores the whole body in the response, so memory grows with the
     * body size.
     */
    protected void readResponseData(InputStream is, IResponse httpResp) throws Exception {
        ByteArrayOutputStream buffer = null;
        try {
            buffer = new ByteArrayOutputStream(1024);
            byte[] readBuffer = new byte[1024];
            int readBytes = 0;
            while ((readBytes = is.read(readBuffer)) != -1) {
                buffer.write(readBuffer, 0, readBytes);
            }
            httpResp.setBytes(buffer.toByteArray());
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }
    }
    
    /**
     * Every interruption, whether from cancel, pause or timeout, is reported as onCancel here;
     * HttpDownloadTask separates pause.
     */
    protected void handleException(Throwable tr) {
        if (tr instanceof InterruptedException) {
            mCallback.onCancel(mRequest);
        } else {
            setState(ITask.State.ERROR);
            mCallback.onError(mRequest, tr);
        } 
    }
    
    protected void setConnectionProperty(HttpRequestBase httpRequest) throws Exception {
    }
    
    /**
     * Same header order as the HttpURLConnection version, except that a runtime Content-Length is
     * kept in contentLength instead of being set as a header. A non-numeric value throws
     * NumberFormatException.
     */
    protected void setRequestHeaders(HttpRequestBase httpRequest) {
        List<NameValuePair> headers = mRequest.getRequestProperties();
        if (headers != null) {
            for (NameValuePair nameValuePair : headers) {
                httpRequest.setHeader(
                        nameValuePair.getName(),
                        nameValuePair.getValue());
            }
        }
        // Runtime request headers.
        headers = createRuntimeRequestHeaders();
        if (headers != null) {
            for (NameValuePair nameValuePair : headers) {
                if (nameValuePair.getName().equals("Content-Length")) {
                    contentLength = Long.parseLong(nameValuePair.getValue());
                } else {
                    httpRequest.setHeader(
                            nameValuePair.getName(), 
                            nameValuePair.getValue());
                }
            }
        }
    }
    
    protected URI parseURI() throws Exception {
        String requestUrl = mRequest.getRequestUrl();
        URL url = new URL(requestUrl);
        String query;
        // The URL's own path and query arrive percent-escaped; they are decoded here because the
        // URI constructor below escapes them again. The params string is not escaped.
        if (!TextUtils.isEmpty(url.getQuery())) {
            query = Uri.decode(url.getQuery());
        } else {
            String params = mRequest.getParamsString();
            query = TextUtils.isEmpty(params) ? null : params;
        }
        URI uri;
        // getPort is -1 when the URL has no explicit port; the authority then holds the host
        // alone.
        if (url.getPort() != -1) {
            uri = new URI(url.getProtocol(), url.getHost() + ":" + url.getPort(), Uri.decode(url.getPath()), query, null);
        } else {
            uri = new URI(url.getProtocol(), url.getHost(), Uri.decode(url.getPath()), query, null);
        }
        return uri;
    }
    
    protected boolean isWriteWithGzip() {
        return mRequest.isWriteWithGzip();
    }
	
	/**
	 * Called at cancellation points in the pipeline and in subclass read loops. The exception
	 * carries control to handleException.
	 */
	protected final void checkInterrput() throws InterruptedException {
		if (getState() == ITask.State.CANCEL || getState() == ITask.State.PAUSE || getState() == ITask.State.TIMEOUT)
			throw new InterruptedException("CanceledOrPaused");
	}
	
}

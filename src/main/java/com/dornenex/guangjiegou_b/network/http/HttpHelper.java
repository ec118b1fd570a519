/*
 * Runs GET and POST requests on a background executor with Apache HttpClient and reports each
 * stage through an HttpResponseListener. The public entry points wrap their work in a Runnable
 * that calls doGet or doPost. Those methods check connectivity, add user-agent and gzip headers,
 * and execute the request through a client built by createClient and createParams with the shared
 * retry handler. RedirectionResponseHandler then chooses how to deliver the response from the
 * listener's subtype: decoded text, an in-memory byte array through readBinary, or a file through
 * saveToFile. One HttpContext instance is shared by all requests and is read back while the
 * response is handled.
 */
package com.dornenex.guangjiegou_b.network.http;

import android.content.Context;

import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 网络处理类
 *
 */
public class HttpHelper {

	/**
	 * Connection-establishment timeout in milliseconds (15 s), set in createParams; the separate
	 * 30 s HttpActions.TIMEOUT governs socket reads and the wait for a pooled connection.
	 */
	protected static final int CONNECT_TIMEOUT = 15000;
	/**
	 * Chunk size for the read loops in readBinary and saveToFile; each read takes at most this
	 * many bytes and leads to at most one progress check.
	 */
	private static final int READ_BUFFER_SIZE = 4096;

	private Context appContext;
	private DefaultHttpClient httpClient;
	/**
	 * A single context passed to every execute call; parseResponse reads the current request back
	 * from it to decide how a redirect is handled.
	 */
	private HttpContext httpContext;
	private Executor executor;
	
	/**
	 * Header names, timeouts, pool sizes and charset used by doGet, doPost, createParams and
	 * parseResponse.
	 */
	public class HttpActions {
		private static final String HEADER_USER_AGENT = "User-Agent";
		private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
		private static final String METHOD_GET = "GET";
		private static final String METHOD_POST = "POST";
		/**
		 * Sent both as an explicit request header and as the client's default user-agent
		 * parameter.
		 */
		private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.43 BIDUBrowser/6.x Safari/537.31";
		private static final String CHARSET_UTF8 = "UTF-8";
		/**
		 * The HttpClient browser-compatibility cookie policy name, applied in createParams.
		 */
		private static final String COOKIE_POLICY = "compatibility";
		private static final int BUFFER_SIZE = 8192;
		/**
		 * Thirty seconds, used both as the socket read timeout and as the wait for a free pooled
		 * connection.
		 */
		private static final int TIMEOUT = 30 * 1000;
		/**
		 * Caps both the total number of connections and the connections per route.
		 */
		private static final int MAX_CONNECTIONS = 10;
		
	}
	
	/**
	 * 构造
	 * 
	 * @param context
	 */
	public HttpHelper(Context context) {

		this.appContext = context;
		this.httpContext = new BasicHttpContext();
		this.executor = AppThreadFactory.getExecutor();
	}
	
	/**
	 * GET请求
	 * 
	 * @param action 请求CODE，用户回调标记是哪次请求回调
	 * @param url 请求路径
	 * @param listener 回调监听
	 */
	public void get2(final int action, final String url,  final HttpResponseListener listener) {

		// Delegates to getAsync with null params, so the URL is requested exactly as given.
		getAsync(action, url, (AppRequestParams) null, listener);
	}
	
	/**
	 * POST请求
	 * 
	 * @param action 请求CODE，用户回调标记是哪次请求回调
	 * @param url 请求路径
	 * @param listener 回调监听
	 */
	public void post2(final int action, final String url,  final HttpResponseListener listener) {

		executor.execute(new Runnable() {
			@Override
			public void run() {
				// A null entity sends the POST with no body.
				doPost(action, url, null, listener);
			}
		});
	}

	/**
	 * 异步GET请求
	 * 
	 * @param action
	 * @param url
	 *            请求参数可以拼接在URL后面
	 * @param params
	 * @param listener
	 */
	public void getAsync(final int action, final String url, final AppRequestParams params,
			final HttpResponseListener listener) {

		executor.execute(new Runnable() {
			@Override
			public void run() {
				doGet(action, url, params, listener);
			}

		});
	}
	
	/**
	 * 异步POST请求
	 * 
	 * @param action
	 * @param url
	 * @param params
	 * @param listener
	 */
	public void postWithParams(final int action, final String url, final AppRequestParams params,
			final HttpResponseListener listener) {
		// A null params object schedules nothing and produces no callbacks at all.
		if (params != null) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					HttpEntity httpentity = null;
					try {
						// The entity is built on the worker thread, and a timeout while building
						// it is reported the same way as a timeout during the request.
						httpentity = params.getEntity(listener);
					} catch (IOException e) {
						if (e instanceof ConnectTimeoutException) {
							AppLog.error("HttpHelper--(final int action,final String url, final AppRequestParams params,final HttpResponseListener listener))",
									"网络连接超时");
							listener.onFailure(action, HttpResponseListener.ERROR_TIMEOUT, "没有成功连接服务器", e);
						} else {
							e.printStackTrace();
							listener.onFailure(action, HttpResponseListener.ERROR_TIMEOUT, "请求失败", e);
						}
					}
					doPost(action, url, httpentity, listener);
				}
			});
		}
	}
	
	public void postForm(final String url, final List<Map<String, String>> params,
			final HttpResponseListener listener) {
		if (params != null) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// 表单提交暂未实现
				}
			});
		}
	}
	
	/**
	 * 提交String到服务器
	 * 
	 * @param action
	 * @param url
	 * @param content
	 * @param listener
	 */
	public void postString(final int action, final String url, final String content,
			final HttpResponseListener listener) {

		// Empty content means no request and no callbacks.
		if (!"".equals(content)) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// If construction fails, stringEntity stays null and doPost sends the POST
					// without a body.
					StringEntity stringEntity = null;
					try {
						// The StringEntity is built with HttpActions.CHARSET_UTF8.
						stringEntity = new StringEntity(content, HttpActions.CHARSET_UTF8);
					} catch (UnsupportedCharsetException e1) {
						e1.printStackTrace();
					}
					doPost(action, url, stringEntity, listener);
				}

			});
		}
	}
	
	/**
	 * 实际执行Get请求方法，在异步线程中执行
	 * 
	 * @param action
	 * @param url
	 * @param params
	 * @param listener
	 */
	private void doGet(int action, String url, AppRequestParams params, HttpResponseListener listener) {
		// onRequest fires first, even when the device turns out to be offline.
		listener.onRequest(action, url);
		AppLog.debug("PersonalLogic","get:Connection = "+AppUtil.isNetworkConnected(appContext));
		// The offline path returns before the try block below, so onFinish is not called for it.
		if (!AppUtil.isNetworkConnected(appContext)) {
			listener.onNoConnection(action, false, 0);
			return;
		}

		// init client
		HttpClient http = getClient();

		// append params if passed
		if (params != null) {
			// The result of getParamString is appended to the URL as it is; the GET that follows a
			// redirect passes null and adds nothing.
			url += params.getParamString();
		}
		// init request method
		HttpUriRequest request = new HttpGet(url);
		request.addHeader(HttpActions.HEADER_USER_AGENT, HttpActions.USER_AGENT);
		// Advertising gzip pairs with parseResponse, which wraps gzip-encoded bodies in
		// GzipDecompressingEntity.
		request.addHeader(HttpActions.HEADER_ACCEPT_ENCODING, "gzip");

		try {
			// execute GET request
			http.execute(request, new RedirectionResponseHandler(action, url, listener), httpContext);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			listener.onFailure(action, HttpResponseListener.ERROR_PROTOCOL, "请求失败", e);
		} catch (IOException e) {
			// Only ConnectTimeoutException gets the connect-failure message; other I/O errors also
			// use ERROR_TIMEOUT, but with the generic message.
			if (e instanceof ConnectTimeoutException) {
				AppLog.error("HttpHelper--get(int action,String url, AppRequestParams params,HttpResponseListener listener)",
						"网络连接超时");
				listener.onFailure(action, HttpResponseListener.ERROR_TIMEOUT, "没有成功连接服务器", e);
			} else {
				e.printStackTrace();
				listener.onFailure(action, HttpResponseListener.ERROR_TIMEOUT, "请求失败", e);
			}
		} finally {
			// Runs after success or any caught exception, so onFinish ends every request that got
			// past the connectivity check.
			listener.onFinish(action);
		}
	}

	/**
	 * 实际执行post请求方法，在异步线程中执行
	 * 
	 * @param action
	 * @param url
	 * @param httpEntity
	 * @param listener
	 */
	private void doPost(int action, String url, HttpEntity httpEntity, HttpResponseListener listener) {

		String str = null;

		// Unlike in doGet, the connectivity check sits inside the try, so onFinish is also called
		// after onNoConnection.
		try {
			listener.onRequest(action, url);
			if (!AppUtil.isNetworkConnected(appContext)) {
				listener.onNoConnection(action, false, 0);
				return;
			}

			// init request method
			HttpPost post = new HttpPost(url);

			// set headers
			post.addHeader(HttpActions.HEADER_USER_AGENT, HttpActions.USER_AGENT);
			post.addHeader(HttpActions.HEADER_ACCEPT_ENCODING, "gzip");
			// set body data
			post.setEntity(httpEntity);
			// init client
			HttpClient http = getClient();
			// execute a post request
			str = http.execute(post, new RedirectionResponseHandler(action, url, listener), httpContext);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			listener.onFailure(action, HttpResponseListener.ERROR_PROTOCOL, "请求失败", e);
		} catch (IOException e) {
			if (e instanceof ConnectTimeoutException) {
				AppLog.error("HttpHelper--post(int action,String url, HttpEntity httpentity,HttpResponseListener listener)",
						"网络连接超时");
				listener.onFailure(action, HttpResponseListener.ERROR_TIMEOUT, "没有成功连接服务器", e);
			} else {
				e.printStackTrace();
				listener.onFailure(action, HttpResponseListener.ERROR_TIMEOUT, "请求失败", e);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(action, HttpResponseListener.ERROR_TIMEOUT, "请求失败", e);
		} finally {
			listener.onFinish(action);
		}
	}

	/**
	 * Decides after each failed attempt whether HttpClient sends the request again; every client
	 * that createClient builds uses this one instance.
	 */
	private HttpRequestRetryHandler retryHandler = new HttpRequestRetryHandler() {

		// executionCount counts the attempts made so far, so the first check stops after the third
		// attempt: a GET that keeps hitting socket errors is sent three times in all. The checks
		// run from top to bottom and the first match wins.
		@Override
		public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
			// Do not retry if over max retry count,如果重试次数超过了3次,就不在重试
			if (executionCount >= 3)
				return false;
			// 如果服务器连接不到，重试
			if (exception instanceof NoHttpResponseException)
				return true;
			// 如果是ssl错误，不重试
			if (exception instanceof SSLHandshakeException)
				return false;
			// 如果是socket错误，重试
			if (exception instanceof SocketException)
				return true;
			// Reached for other I/O errors, such as a connect timeout: requests without a body,
			// like GET, are retried, while requests that carry an entity are not.
			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
			if (!(request instanceof HttpEntityEnclosingRequest))
				return true;
			// Requests with a body, such as POST, are not retried on the remaining exceptions,
			// since the server may already have received them.
			return false;
		}
	};

	/**
	 * 获得http client
	 * 
	 * @return http client
	 */
	private HttpClient getClient() {

		// Returns the field when it is set; otherwise the call builds a new client through
		// createClient.
		if (httpClient != null) {
			return httpClient;
		}

		return createClient();
	}

	/**
	 * 创建默认http client
	 * 
	 * @return
	 */
	private DefaultHttpClient createClient() {
		BasicHttpParams params = createParams();
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		// Installs the shared retry policy on the new client.
		httpClient.setHttpRequestRetryHandler(retryHandler);
		return httpClient;
	}

	/**
	 * 创建http访问所需的参数
	 * 
	 * @return
	 */
	private BasicHttpParams createParams() {
		BasicHttpParams params = new BasicHttpParams();

		// 是否开启旧的检查
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(30));
		ConnManagerParams.setTimeout(params, HttpActions.TIMEOUT); // 创建一个连接的timeout
		// This later call replaces the per-route cap of 30 set above, which leaves at most 10
		// connections per route and 10 in total.
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(HttpActions.MAX_CONNECTIONS));
		ConnManagerParams.setMaxTotalConnections(params, HttpActions.MAX_CONNECTIONS);
		HttpConnectionParams.setSoTimeout(params, HttpActions.TIMEOUT); // 读取数据（InputStream输入流）的超时时间
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setSocketBufferSize(params, HttpActions.BUFFER_SIZE);
		// Set the protocol version and the user agent.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(params, HttpActions.USER_AGENT);
		// Lets the client follow redirects on its own; any 301 or 302 that still reaches
		// parseResponse is handled there according to the request method.
		HttpClientParams.setRedirecting(params, true);
		HttpClientParams.setCookiePolicy(params, HttpActions.COOKIE_POLICY);
		params.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
		return params;
	}

	/**
	 * ResponseHandler that turns one HTTP response into listener callbacks; for binary and file
	 * listeners its return value is only a marker, not the data delivered.
	 */
	private class RedirectionResponseHandler implements ResponseHandler<String> {
		private HttpResponseListener listener = null;
		private String url = null;
		private int action;

		/**
		 * 构造方法
		 * 
		 * @param action
		 * @param url
		 * @param listener
		 */
		public RedirectionResponseHandler(int action, String url, HttpResponseListener listener) {
			this.action = action;
			this.url = url;
			this.listener = listener;
		}

		@Override
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			return parseResponse(response);
		}

		/**
		 * 处理远程返回的请求结果
		 * 
		 * @param response
		 * @return
		 */
		public String parseResponse(HttpResponse response) throws ClientProtocolException, IOException {
			String result = null;

			// Read from the shared context to learn whether this response belongs to a GET or a
			// POST.
			HttpUriRequest request = (HttpUriRequest) httpContext.getAttribute(ExecutionContext.HTTP_REQUEST);

			StatusLine status = response.getStatusLine();
			int statusCode = status.getStatusCode();
			HttpEntity entity = response.getEntity();
			// 处理正常返回数据
			if (statusCode == 200) {
				// request is successful
				if (entity != null) {
					Header contentEncoding = entity.getContentEncoding();
					if (contentEncoding != null) {
						String encoding = contentEncoding.getValue();
						// Uses contains rather than equals, so a value such as x-gzip also
						// triggers decompression, and it does so before any listener reads the
						// body.
						if (encoding != null && encoding.contains("gzip")) {
							// Decompression is applied for every listener type before the body
							// is read.
							entity = new GzipDecompressingEntity(entity);
						}
					}
					if (listener instanceof StringHttpResponseListener) {
						String content_charset = null;
						// The charset comes from the Content-Type header and defaults to UTF-8
						// when none is named; for example, text/html; charset=GBK is decoded as
						// GBK.
						if (EntityUtils.getContentCharSet(entity) == null) {
							content_charset = HttpActions.CHARSET_UTF8;
						} else {
							content_charset = EntityUtils.getContentCharSet(entity);
						}
						result = new String(EntityUtils.toByteArray(entity), content_charset);
						((StringHttpResponseListener) listener).onString(action, statusCode, result);
					} else if (listener instanceof BinaryHttpResponseListener) {
						// The string "Binary" is only a marker return value; the bytes reach the
						// listener through onBinary.
						result = "Binary";
						readBinary(action, entity, (BinaryHttpResponseListener) listener);
					} else if (listener instanceof FileHttpResponseListener) {
						result = null;
						String filePath = System.currentTimeMillis() + "";
						saveToFile(entity, filePath, (FileHttpResponseListener) listener);
					} else {
						listener.onFinish(action);
					}
					try {
						// Drains whatever the chosen path left unread so the connection can be
						// released back to the pool for reuse.
						entity.consumeContent();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A 200 response with no body is treated as a failure, with the status code
					// passed as failureType.
					listener.onFailure(action, statusCode, "网络连接出错，请重试", new AppException("网络连接出错，请重试"));
				}

			} else if (statusCode == 301 || statusCode == 302) {
				// Takes the last Location header when several are present.
				Header locationHeader = response.getLastHeader("location");
				String location = locationHeader.getValue();
				// 处理头部信息,判断是POST还是GET
				if (request.getMethod().equalsIgnoreCase(HttpActions.METHOD_POST)) {
					// POST请求的重定向按失败处理
					listener.onFailure(action, statusCode, "抱歉，远程服务出错了", new AppException("抱歉，远程服务出错了"));
				} else if (request.getMethod().equalsIgnoreCase(HttpActions.METHOD_GET)) {
					// The follow-up GET runs synchronously on this worker thread and fires its own
					// onRequest and onFinish before this handler returns.
					doGet(action, location, null, listener);
				}

			} else {
				// Any other status, for example 404 or 500, becomes onFailure with that status
				// code passed as failureType.
				listener.onFailure(action, statusCode, "抱歉，远程服务出错了", new AppException("抱歉，远程服务出错了"));
			}

			// Null for file listeners, plain listeners, redirects and failures.
			return result;
		}
	}
	/**
	 * 以流的方式读取HTTP响应
	 *
	 * @param action
	 * @param entity
	 * @param listener
	 */
	public void readBinary(int action, HttpEntity entity, BinaryHttpResponseListener listener) {
		InputStream content = null;
		ByteArrayOutputStream buffer = null;
		try {
			if (entity != null) {
				content = entity.getContent();
				buffer = new ByteArrayOutputStream();
				// The length is -1 when the response declares none, and that value is still passed
				// as max to onProgress2.
				long length = entity.getContentLength();
				int current = 0;
				if (content != null) {
					byte[] tmp = new byte[READ_BUFFER_SIZE];
					int l;
					while ((l = content.read(tmp)) != -1) {
						current += l;
						buffer.write(tmp, 0, l);
						// Progress fires after every chunk; with full 4096-byte reads, a
						// 10000-byte body reports 4096, 8192 and then 10000.
						listener.onProgress2(current, (int) length);
					}
				}
				// Called only after the whole body has been buffered in memory.
				listener.onBinary(action, HttpStatus.SC_OK, buffer.toByteArray());
			}
		} catch (Exception e) {
			// Failures in this method are reported with 200 as failureType.
			listener.onFailure(action, HttpStatus.SC_OK, "请求失败", e);
			e.printStackTrace();
		} finally {
			try {
				if (content != null) {
					content.close();
				}
				if (buffer != null) {
					buffer.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 以流的方式存储到文件
	 *
	 * @param entity
	 * @param fileName
	 * @param listener
	 */
	public void saveToFile(HttpEntity entity, final String fileName, FileHttpResponseListener listener) {
		InputStream is = null;
		FileOutputStream fos = null;
		if (entity != null) {
			// A null target path throws here instead of calling onFailure; this happens before the
			// try, so the exception propagates to the caller.
			if (listener.getFilePath() == null) {
				throw new RuntimeException("保存文件路径为空！");
			}
			try {

				is = entity.getContent();
				// read content
				long total = entity.getContentLength();

				fos = new FileOutputStream(listener.getFilePath());

				int count = 0;
				if (is != null) {
					byte[] tmp = new byte[READ_BUFFER_SIZE];
					int l, uploaded = 0;
					// The loop also stops if the worker thread is interrupted, keeping the bytes
					// written so far, and the completion callbacks below still run.
					while ((l = is.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
						fos.write(tmp, 0, l);
						count += l;
						// 避免产生过多回调
						if ((count * 100 / total) >= 1) {
							// uploaded adds up the bytes reported so far, so the value passed to
							// onProgress2 is cumulative.
							uploaded += count;
							listener.onProgress2(uploaded, (int) total);
							count = 0;
						}
					}
				}
				// Reached both after a normal end of stream and after an interruption.
				listener.onComplete(HttpStatus.SC_OK);
				listener.onFileSaved(HttpStatus.SC_OK, listener.getFilePath());
			} catch (Exception e) {
				// This listener's onFailure takes a status code, a message and a throwable, and
				// 200 is passed as the code.
				listener.onFailure(200, "请求失败", e);
				e.printStackTrace();
			} finally {
				try {
					if (is != null)
						is.close();
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}
}

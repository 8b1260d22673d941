/*
 * Finds, for a source name, the class name of the image downloader to use. It checks three layers
 * in turn: an in-memory map, a server query, and SharedPreferences. getImageDownloaderClassName
 * checks the map, then asks the server while holding a lock on the map, and stores a non-empty
 * answer in both the map and preferences. When the server gives nothing, it falls back to the
 * saved preference value. parserResponseString fills the same map and preferences in bulk from
 * JSON. setHome must be called before any server lookup, because the request URL starts with home.
 */
package com.obnevel.manhuaserver.spider.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.obnevel.comics.base.AppContext;
import com.obnevel.comics.base.utils.http.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class DefaultImageDownloaderClassNameGetter implements HomeAware ,ImageDownloaderClassNameGetter{
	private String home;
	/**
	 * After a source has been looked up once, it holds an entry here, empty if neither the server
	 * nor preferences knew it, and later calls return that entry without asking the server again.
	 */
	private Map<String , String> classNameMap =new HashMap<String, String>();
	/**
	 * Appended straight to home, so home must end with a slash, as the factory's value does.
	 */
	private String path = "app/temp/getImageDownloaderClassName";
	private String encoding = "UTF-8";
	private static final String TAG = "DefaultImageDownloaderClassNameGetter";
	private void getClassNameFromList(List<SourceClassItem> data)
	{
		for(int i=0;i<data.size();i++)
		{
			SourceClassItem item = data.get(i);
			if(null == item || null == item.name)
				continue;
			// The part after the first dollar sign becomes the key: "a$b$c" gives "b", and "b"
			// with no dollar sign gives "b" itself.
			String[] splitNames = item.name.split("\\$");
			if(null != splitNames && splitNames.length > 0)
			{
				String splitName =null;
				if(splitNames.length>1)
					splitName = 	splitNames[1];
				else{
					splitName = 	splitNames[0];
				}
				classNameMap.put(splitName , item.value);
				saveToSharePreference(splitName, item.value);
			}
		}
		// Empties the caller's list after its entries have been copied.
		data.clear();
		
	}
	private  static final String SOURCENAME="sourcename";
	/**
	 * Reads from the "sourcename" preferences file and returns an empty string when there is no
	 * app context or the key is absent.
	 */
	private String getValueFromSharePreference(String key)
	{
		if(AppContext.getContext() != null )
		{
			SharedPreferences sp =AppContext.getContext().getSharedPreferences(SOURCENAME, Context.MODE_PRIVATE);
			String str = sp.getString( key,"");
			return str ;
		}
		return "";
	}
	private void saveToSharePreference(String key , String value)
	{
		if(AppContext.getContext() != null )
		{
			SharedPreferences sp =AppContext.getContext().getSharedPreferences(SOURCENAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	public static void main(String[] args) {
		
       
		
	}

	@Override
	public String getImageDownloaderClassName(String sourceName) {
		// Fast path without locking; any cached entry, even an empty string, is returned at once.
		String value = classNameMap.get(sourceName);
		if(null == value)
		{
			synchronized (classNameMap) {
				// Checked again inside the lock, so concurrent callers for the same source query
				// the server only once.
				value = classNameMap.get(sourceName);
				if(null == value)
				{
					value = innerGetClasName(sourceName);
					classNameMap.put(sourceName, value);
					if(null != value && !"".equals(value))
						saveToSharePreference(sourceName, value);
				
				}
				// When the server gave nothing, the last value saved in preferences is used and
				// cached, so a name learned earlier is still returned when the server gives no
				// answer.
				if(TextUtils.isEmpty(value))
				{
					value = getValueFromSharePreference(sourceName);
					classNameMap.put(sourceName, value);
				}
			}
		}
		return value;
	}
	/**
	 * Fetches the class name over HTTP with 60-second timeouts, sending the URL-encoded source and
	 * asking for a Java-serialized reply. Returns null on a non-200 status, an empty body, any
	 * exception, or a reply of NULL.
	 */
	public  String innerGetClasName(String sourceName) {
        HttpClient client = new DefaultHttpClient();
        ProxyParams.apply(client);
        client.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 60 * 1000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                60 * 1000);
        String encodeSourceName = "";
        try {
			encodeSourceName = URLEncoder.encode(sourceName, encoding);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
        String value = null;
        String url = home +  path + "?source="+encodeSourceName+"&use_handler_serialization=true";
        HttpGet get = new HttpGet(url);
        ObjectInputStream ois =null;
		try {
			HttpResponse response = client.execute(get);
			if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
	            get.abort();
				Log.i(TAG, "loadClassNameList fail:" + response.getStatusLine().getStatusCode());
				return null;
			}
            HttpEntity entity = response.getEntity();
            if (entity == null) {
                get.abort();
                return null;
            }
            InputStream is = entity.getContent();

		   // the response holds a single String, which carries no class descriptor
		   ois = new ObjectInputStream(is) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					throw new InvalidClassException(desc.getName(), "unexpected class in response");
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("proxy", "unexpected class in response");
				}
			};
			// A reply that is not a String fails the cast, lands in the general catch, aborts the
			// request and leaves value null.
			String objectStr = (String) ois.readObject();
			// the server answers "NULL" when it knows no class for the source
			 value =  "NULL".equalsIgnoreCase(objectStr) ? null : objectStr;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
            get.abort();
		} finally
		{
			if(null!=ois)
				try {
				ois.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return value;
	}
	@Override
	public void setHome(String homeStr) {
		this.home = homeStr;
		
		
	}

	public void setPath(String path) {
		this.path = path;
	}
	@Override
	public void parserResponseString(final String responseString) {
		JsonParser jsonParser = new JsonParser(SourceClassName.class,true);
			List parsedList = (List) jsonParser.parseData(responseString);
			if(null != parsedList && parsedList.size() > 0)
			{
				for(int i=0;i<parsedList.size();i++)
				{
					SourceClassName sourceClassName =(SourceClassName) parsedList.get(i);
					if(null != sourceClassName && null != sourceClassName.data){
						getClassNameFromList(sourceClassName.data);
					}
						
				}
				parsedList.clear();
			}
		
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
}

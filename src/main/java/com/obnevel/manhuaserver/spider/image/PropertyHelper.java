/*
 * Fetches one named property from the server, site-specific when a site name is given and global
 * otherwise, and reads the body as a single Java-serialized object. Deserialization admits only
 * exception-related and a few collection classes, so a String or a serialized server exception is
 * what gets through. A non-200 status or a server exception gives "", while a missing entity, a
 * failure, or the text NULL in any case gives null. setHome must run first, and since paths are
 * appended directly, home needs a trailing slash.
 */
package com.obnevel.manhuaserver.spider.image;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PropertyHelper
{
  private static final String TAG = "PropertyHelper";
  private String home;

  public String getProperty(String webSiteName, String name)
  {
    DefaultHttpClient client = new DefaultHttpClient();
    ProxyParams.apply(client);
    client.getParams().setParameter("http.connection.timeout", Integer.valueOf(60000));
    client.getParams().setParameter("http.socket.timeout", Integer.valueOf(60000));
    HttpGet get;
    // Both parameters go into the query string unencoded, so they must already be URL-safe.
    if (webSiteName != null)
      get = new HttpGet(this.home + "app/getProperty?webSiteName=" + webSiteName + "&name=" + name + "&use_handler_serialization=true");
    else
      get = new HttpGet(this.home + "app/getManhuaProperty?name=" + name + "&use_handler_serialization=true");
    ObjectInputStream stream = null;
    try
    {
      HttpResponse response = client.execute(get);
      if (200 != response.getStatusLine().getStatusCode())
      {
        get.abort();
        Log.i(TAG, "getProperty fail:" + response.getStatusLine().getStatusCode());
        return "";
      }
      HttpEntity entity = response.getEntity();
      if (entity == null)
      {
        get.abort();
        return null;
      }
      InputStream content = entity.getContent();
      // Only a String, which has no class descriptor, or an exception from the server is read
      stream = new ObjectInputStream(content)
      {
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
        {
          // Passing false for initialization means no static initializer runs before the class is
          // checked.
          Class<?> type = Class.forName(desc.getName(), false, PropertyHelper.class.getClassLoader());
          // These classes cover what a serialized exception refers to, such as its stack trace and
          // suppressed-exception list.
          if (Throwable.class.isAssignableFrom(type) || type == StackTraceElement.class || type == StackTraceElement[].class
              || type == ArrayList.class || type.getName().startsWith("java.util.Collections$"))
            return type;
          throw new InvalidClassException(desc.getName(), "unexpected class in response");
        }

        @Override
        protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
        {
          // Proxy classes are always rejected.
          throw new InvalidClassException("proxy", "unexpected class in response");
        }
      };
      Object value = stream.readObject();
      // A serialized exception from the server yields an empty value
      if (value instanceof Throwable)
        return "";
      // Any other admitted type, such as an ArrayList, throws ClassCastException here, which the
      // generic handler turns into null.
      String result = (String)value;
      // The server sends the text NULL to stand for a missing value.
      if ("NULL".equalsIgnoreCase(result))
        result = null;
      return result;
    }
    catch (ClientProtocolException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (ClassNotFoundException e)
    {
      // Also reached when a class named in the stream cannot be found by forName.
      e.printStackTrace();
      return null;
    }
    catch (Exception e)
    {
      get.abort();
      return null;
    }
    finally
    {
      if (stream != null)
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
    }
  }

  public void setHome(String home)
  {
    this.home = home;
  }
}

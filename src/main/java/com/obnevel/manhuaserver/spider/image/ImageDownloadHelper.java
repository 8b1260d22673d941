/*
 * Turns an image request, given either as separate fields or as one separator-joined description
 * string, into an InputStream by delegating to a downloader chosen per source. getImageDownloader
 * asks the class-name getter for the source's downloader class and loads it through a dex class
 * loader built from home and the app's jar and dex directories. It then instantiates the class,
 * passes in the HTTP client strategy and home where the instance accepts them, and caches it by
 * source name. loadClassNameList fetches the class-name list from the server into the getter, and
 * the setters must run before the first lookup.
 */
package com.obnevel.manhuaserver.spider.image;

import android.text.TextUtils;
import android.util.Log;

import com.obnevel.comics.base.AppContext;
import com.obnevel.comics.base.utils.SdcardUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownloadHelper
{
  /**
   * Separator between the four description fields; no field may contain it, or splitting yields
   * the wrong parts.
   */
  private static final String SeMark = "【！######！】";
  private static final String TAG = "ImageDownloadHelper";

  // Cached marker for sources that have no downloader class
  private static ImageDownloader NULL = new ImageDownloader()
  {
    // Yields no stream for any request, marking a source that has no downloader class.
    public InputStream buildInputStream(String chapterUrl, String pictureUrl, int pictureIndex)
    {
      return null;
    }

    public void setHttpClient(HttpClient httpClient)
    {
    }
  };
  private ClassLoader classLoader;
  private ImageDownloaderClassNameGetter classNameGetter;
  private ImageDownloader fallback;
  private String home;
  private HttpClientStrategy httpClientStrategy;
  private ClassLoader parent;
  /**
   * Maps source name to its downloader, with sources lacking a class mapped to NULL so their
   * lookup is not repeated.
   */
  private Map<String, ImageDownloader> source2downloaders = new HashMap<>();

  /**
   * A null chapter URL is written as the text NULL so buildInputStream can restore it; e.g. ("s",
   * null, "p.jpg", 3) gives s, NULL, p.jpg and 3 joined by the separator.
   */
  public static String buildDes(String sourceName, String chapterUrl, String pictureUrl, int pictureIndex)
  {
    return sourceName + "【！######！】" + (chapterUrl == null ? "NULL" : chapterUrl) + "【！######！】" + pictureUrl + "【！######！】" + pictureIndex;
  }

  private ClassLoader getClassLoader()
  {
    DexClassLoaderBuilder builder = new DexClassLoaderBuilder();
    builder.setHome(this.home);
    builder.setJarPath(AppContext.getContext().getDir("jar", 0).getAbsolutePath());
    // Uses a directory under the SD card path when no app context exists.
    builder.setDexOutputDir(AppContext.getContext() != null ? AppContext.getContext().getDir("out_dex", 0).getAbsolutePath() : SdcardUtil.getSDPath() + "/acmemanga/lib/dex");
    builder.setParent(AppContext.getContext().getClassLoader());
    ClassLoader loader;
    try
    {
      loader = builder.build();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      loader = null;
    }
    return loader;
  }

  public InputStream buildInputStream(String description)
  {
    // Expects exactly the fields written by buildDes: fewer parts throw
    // ArrayIndexOutOfBoundsException, and a non-numeric index throws NumberFormatException.
    String[] parts = description.split("【！######！】");
    String sourceName = parts[0];
    String chapterUrl = "NULL".equals(parts[1]) ? null : parts[1];
    String pictureUrl = parts[2];
    int pictureIndex = Integer.parseInt(parts[3]);
    return getImageDownloader(sourceName).buildInputStream(chapterUrl, pictureUrl, pictureIndex);
  }

  public InputStream buildInputStream(String sourceName, String chapterUrl, String pictureUrl, int pictureIndex)
  {
    return getImageDownloader(sourceName).buildInputStream(chapterUrl, pictureUrl, pictureIndex);
  }

  public String getHome()
  {
    return this.home;
  }

  public ImageDownloader getImageDownloader(String sourceName)
  {
    Class<?> downloaderClass = null;
    // Cache hits are served without taking the lock.
    ImageDownloader downloader = this.source2downloaders.get(sourceName);
    if (downloader != null)
    {
      if (downloader == NULL)
        downloader = null;
    }
    else
    {
      // Misses are resolved while holding the cache map's lock.
      synchronized (this.source2downloaders)
      {
        try
        {
          // The getter receives the current home before each lookup.
          if (this.classNameGetter instanceof HomeAware)
            ((HomeAware)this.classNameGetter).setHome(this.home);
          String className = this.classNameGetter.getImageDownloaderClassName(sourceName);
          // Built on the first miss unless loadClassLoader already set it.
          if (this.classLoader == null)
            this.classLoader = getClassLoader();
          // A null or empty class name leaves downloaderClass null, which selects NULL.
          if (className != null && !"".equals(className))
            downloaderClass = this.classLoader.loadClass(className);
          // newInstance requires an accessible no-argument constructor.
          if (downloaderClass != null)
            downloader = (ImageDownloader)downloaderClass.newInstance();
          else
            downloader = NULL;
          if (downloader instanceof HttpClientStrategyAware)
            ((HttpClientStrategyAware)downloader).setHttpClientStrategy(this.httpClientStrategy);
          if (downloader instanceof HomeAware)
            ((HomeAware)downloader).setHome(this.home);
          // Caching NULL means later calls for this source skip the name lookup and class loading.
          this.source2downloaders.put(sourceName, downloader);
          // On this miss the caller receives the downloader given to setFallback instead of the
          // marker.
          if (downloader == NULL)
            downloader = this.fallback;
        }
        catch (Exception e)
        {
          // Load or instantiation failures return NULL without caching, so a later call retries.
          e.printStackTrace();
          downloader = NULL;
        }
      }
    }
    return downloader;
  }

  public ClassLoader getParent()
  {
    return this.parent;
  }

  public void loadClassLoader()
  {
    this.classLoader = getClassLoader();
  }

  public void loadClassNameList()
  {
    // Each call builds a new client with proxy settings and 60-second connect and read timeouts.
    DefaultHttpClient client = new DefaultHttpClient();
    ProxyParams.apply(client);
    client.getParams().setParameter("http.connection.timeout", Integer.valueOf(60000));
    client.getParams().setParameter("http.socket.timeout", Integer.valueOf(60000));
    HttpGet get = new HttpGet("http://api.example/manhuaserver/app/getManhuaPropertys");
    BufferedReader reader = null;
    try
    {
      HttpResponse response = client.execute(get);
      // A non-200 status aborts the request and leaves the getter unchanged.
      if (200 != response.getStatusLine().getStatusCode())
      {
        get.abort();
        Log.i(TAG, "loadClassNameList fail:" + response.getStatusLine().getStatusCode());
        return;
      }
      HttpEntity entity = response.getEntity();
      if (entity != null)
      {
        InputStream content = entity.getContent();
        reader = new BufferedReader(new InputStreamReader(content));
        StringBuilder builder = new StringBuilder();
        // Reading stops at the first empty line
        while (true)
        {
          String line = reader.readLine();
          if (TextUtils.isEmpty(line))
            break;
          builder.append(line);
        }
        // Lines are joined without separators before the getter parses them.
        if (this.classNameGetter != null)
          this.classNameGetter.parserResponseString(builder.toString());
      }
      else
      {
        get.abort();
      }
    }
    catch (ClientProtocolException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      // Other exceptions abort the request without logging.
      get.abort();
    }
    finally
    {
      if (reader != null)
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
    }
  }

  public void setClassNameGetter(ImageDownloaderClassNameGetter classNameGetter)
  {
    this.classNameGetter = classNameGetter;
  }

  public void setFallback(ImageDownloader fallback)
  {
    this.fallback = fallback;
  }

  public void setHome(String home)
  {
    this.home = home;
  }

  public void setHttpClientStrategy(HttpClientStrategy httpClientStrategy)
  {
    this.httpClientStrategy = httpClientStrategy;
  }

  public void setParent(ClassLoader parent)
  {
    this.parent = parent;
  }
}

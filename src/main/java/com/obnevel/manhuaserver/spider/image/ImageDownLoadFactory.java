/*
 * Process-wide entry point for image streams: a lazily created singleton that sets up one
 * ImageDownloadHelper with the server home, an HTTP strategy and the class-name getter. For each
 * image, it asks the helper for the downloader that matches the image's source name.
 * getInputStream catches every error and returns null, while getLoaderInputStream lets errors
 * reach the caller.
 */
package com.obnevel.manhuaserver.spider.image;

import android.util.Log;

import java.io.InputStream;

public class ImageDownLoadFactory {
		/**
		 * Holder class: the instance is created on the first call to instance(), and class
		 * initialization makes that thread-safe.
		 */
		private static class ImageDownInstance
		{
			private static ImageDownLoadFactory imageDownLoadFactory = new ImageDownLoadFactory();
		}
		/**
		 * Field initializers run before the constructor body, so imageDownloadHelper already
		 * exists here even though it is declared below.
		 */
		ImageDownLoadFactory()
		{	
			imageDownloadHelper.setHome("http://api.example/manhuaserver/");
			imageDownloadHelper.setHttpClientStrategy(new LowHttpClientStrategy());
			imageDownloadHelper.setClassNameGetter(new DefaultImageDownloaderClassNameGetter());
		}
		public static ImageDownLoadFactory instance()
		{	
			return ImageDownInstance.imageDownLoadFactory;
		}
		private ImageDownloadHelper imageDownloadHelper = new  ImageDownloadHelper();
		public InputStream getInputStream(ImageParam imageParam){
			InputStream inputStream = null;
			if(null != imageParam){
				try {
					// The result stays null when there is no downloader for the source or when any
					// exception is thrown.
					ImageDownloader imageDownloader = imageDownloadHelper.getImageDownloader(imageParam.getSourceName());
					if(null != imageDownloader)
					{
						
						inputStream =  imageDownloader.buildInputStream(imageParam.getChapterUrl(),imageParam.getPictureUrl(),imageParam.getPictureIndex());

					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("interrupt", "ImageDownLoadFactory:"+e.getMessage());
				}
		
			}
			return inputStream;
		}
		/**
		 * Same lookup without any catch, so callers see the failures.
		 */
		public InputStream getLoaderInputStream(ImageParam imageParam){
			InputStream inputStream = null;
			if(null != imageParam){
					ImageDownloader imageDownloader = imageDownloadHelper.getImageDownloader(imageParam.getSourceName());
					if(null != imageDownloader)
					{
						
						inputStream =  imageDownloader.buildInputStream(imageParam.getChapterUrl(),imageParam.getPictureUrl(),imageParam.getPictureIndex());

					}
		
			}
			return inputStream;
		}
		public void loadClassLoader() {
			imageDownloadHelper.loadClassLoader();
		}
		public void loadClassNameList() {
			imageDownloadHelper.loadClassNameList();
		}
		
	
		
}

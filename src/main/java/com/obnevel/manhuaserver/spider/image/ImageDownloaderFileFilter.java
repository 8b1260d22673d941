/*
 * Accepts files whose name contains "imagedownloader", which matches the default jar prefix
 * DexClassLoaderBuilder uses when it looks for a local plugin copy.
 */
package com.obnevel.manhuaserver.spider.image;

import java.io.File;
import java.io.FileFilter;

class ImageDownloaderFileFilter implements FileFilter{
	
		@Override
		public boolean accept(File pathname) {
			return pathname != null && pathname.getName() != null && pathname.getName().contains("imagedownloader") ;
		}
}

// Stand-in for the obfuscated Universal Image Loader: Md5FileNameGenerator.
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}

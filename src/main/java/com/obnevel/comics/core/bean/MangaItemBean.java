package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class MangaItemBean implements Serializable {
}

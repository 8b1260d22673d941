/*
 * Holds one download's state and saved file path. The int starts at 0 (idle) and moves to 1
 * (waiting) after a failure, 2 (cached) once a path exists, 3 (loading) when run starts, or 4
 * (cancelled) on retry. isBusy and OpenImageTask decide by these values.
 */
package com.obnevel.comics.reader.controller;

class TaskState {
    private int state;
    private String path;

    final ComicsLoaderStrategy owner;
    TaskState(ComicsLoaderStrategy owner){
        this.owner = owner;
        this.state = 0;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public void setWaiting(){
        this.state = 1;
    }
    public void setCached(){
        this.state = 2;
    }
    public void setLoading(){
        this.state = 3;
    }
    public boolean isWaiting(){
        return this.state == 1;
    }
    public boolean isCached(){
        return this.state == 2;
    }
    public boolean isLoading(){
        return this.state == 3;
    }
    public boolean isIdle(){
        return this.state == 0;
    }
    public void setCancelled(){
        this.state = 4;
    }
    public boolean isCancelled(){
        return this.state == 4;
    }
}

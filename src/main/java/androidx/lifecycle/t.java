package androidx.lifecycle;

public abstract class t extends ViewModel {}

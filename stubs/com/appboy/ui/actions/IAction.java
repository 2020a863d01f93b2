// Stand-in for the Appboy UI library's card click action (no registry here serves the SDK). The
// app only passes it along, so it declares nothing.
package com.appboy.ui.actions;

public interface IAction {
}

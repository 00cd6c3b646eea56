/*
 * Keeps a mutable list of controllers and updates each one in list order on demand.
 */
package org.elreren.openvr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ControllerManager
 * Holds the list of controllers and updates them.
 */
public class ControllerManager {

    private List<FrameworkController> controllers;

    public ControllerManager()
    {
        controllers = new ArrayList<>();
    }

    public List<FrameworkController> getControllers() {
        return controllers;
    }

    public void addController(FrameworkController controller) {
        controllers.add(controller);
    }

    public void removeController(FrameworkController controller) {
        controllers.remove(controller);
    }

    public void updateControllers() {
        // Adding or removing controllers from inside update() breaks this loop, since the
        // ArrayList iterator is fail-fast.
        for(FrameworkController controller : controllers)
        {
            controller.update();
        }
    }

    public void setControllers(FrameworkController[] controllers) {
        // Copies the array into a new ArrayList so later add and remove calls work.
        this.controllers = new ArrayList<>(Arrays.asList(controllers));
    }
}

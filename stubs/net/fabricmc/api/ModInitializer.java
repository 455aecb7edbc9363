// Stand-in for Fabric Loader's ModInitializer: the entrypoint that the host creates and starts.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}

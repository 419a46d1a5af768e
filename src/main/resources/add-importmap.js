// Loaded by KotlinKernelJsSupport as the resource "jupyter-js": puts the import map of each
// <script type="importmap" tag="jupyter-js"> that a cell shows (ScriptImportMap) into the page's head,
// once per element, also for those shown after this script has loaded.
(function () {
    const added = new WeakSet();

    function addImportMaps() {
        document.querySelectorAll('script[type="importmap"][tag="jupyter-js"]').forEach(function (element) {
            if (added.has(element)) return;
            added.add(element);
            const importMap = document.createElement("script");
            importMap.type = "importmap";
            importMap.textContent = element.textContent;
            document.head.appendChild(importMap);
        });
    }

    addImportMaps();
    new MutationObserver(addImportMaps).observe(document.documentElement, {childList: true, subtree: true});
})();

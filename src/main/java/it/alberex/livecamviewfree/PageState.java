package it.alberex.livecamviewfree;

/// <summary>
  /// Enum holding possible page states
  /// </summary>
  public enum PageState
  {
    /**
     * Declared first, so Loading has ordinal 0, and reordering constants changes every ordinal.
     */
    Loading,
    /// <summary>
    /// Map state
    /// </summary>
    Map,
    /// <summary>
    /// Map UI state - cam thumbnails panel
    /// </summary>
    CamWidgetList,
    /// <summary>
    /// Video panel state
    /// </summary>
    Video,
    /// <summary>
    /// Presets list
    /// </summary>
    PresetsList,
    /// <summary>
    /// Help panel
    /// </summary>
    Help,
    /// <summary>
    /// Search screen
    /// </summary>
    Search,
    /// <summary>
    /// Cameras mosaic page
    /// </summary>
    CamMosaicList,
    /// <summary>
    /// Expanded mode of a camera list page
    /// </summary>
    CamExtended,
    /// <summary>
    /// Info page for a video
    /// </summary>
    VideoInfo
  }

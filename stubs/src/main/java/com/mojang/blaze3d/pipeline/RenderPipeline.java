// Stand-in for Minecraft's RenderPipeline: the GUI stand-in draws every pipeline the same way.
package com.mojang.blaze3d.pipeline;

/**
 * No members, unlike Minecraft's, which holds shaders and blending.
 */
public class RenderPipeline {
}

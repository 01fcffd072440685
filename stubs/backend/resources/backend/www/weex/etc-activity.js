// { "framework": "Vue" }
// Weex bundle served by the backend stand-in: 激活记录
new Vue({
  el: '#root',
  render: function (h) {
    return h('div', [h('text', { staticClass: 'title' }, '激活记录'), h('text', '待激活 2 · 已激活 12')])
  }
})

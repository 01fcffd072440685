// { "framework": "Vue" }
// Weex bundle served by the backend stand-in: 首页
new Vue({
  el: '#root',
  render: function (h) {
    return h('div', [h('text', { staticClass: 'title' }, '首页'), h('text', '今日预约 3 单，待确认 1 单')])
  }
})
